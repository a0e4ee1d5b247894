package app.files.category

/** The new-folder dialog of the all-files tab is the file manager's create-directory dialog. */
typealias CreateFolderFragment = app.filemanager.ui.CreateDirectoryDialog
