package app.filemanager.ui

/**
 * The adapter is passed along so the receiver can act on the clicked list.
 */
interface ItemClickListener {

    fun onItemClick(path: String?, adapter: FileManagerAdapter)
}
