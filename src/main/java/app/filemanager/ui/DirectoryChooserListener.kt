/*
 * Callback that reports the path of a directory the user picked.
 */
package app.filemanager.ui

interface DirectoryChooserListener {
    fun onDirectoryChosen(path: String)
}
