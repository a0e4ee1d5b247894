package app.filemanager.ui

/**
 * This reports both the current directory path and the selected path together.
 */
interface PathListener {
    fun onPathChosen(currentPath: String, selectedPath: String)
}
