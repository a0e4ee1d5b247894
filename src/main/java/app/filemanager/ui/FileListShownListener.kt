/*
 * Callback for when a folder's file list has been shown; path may be null.
 */
package app.filemanager.ui

/**
 * The adapter is passed along so the receiver can act on the shown list.
 */
interface FileListShownListener {

    fun onFileListShown(path: String?, adapter: FileManagerAdapter)
}
