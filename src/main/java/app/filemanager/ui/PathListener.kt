package app.filemanager.ui

/**
 * This reports both the current directory path and the file name together.
 */
interface PathListener {
    fun onPathChosen(currentPath: String, fileName: String)
}
