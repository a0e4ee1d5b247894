/*
 * File screens and dialogs call these methods on the host activity without depending on its class.
 * StoragePermissionDialog reaches them with a safe cast, so a host without this interface ignores
 * its request.
 */
package app.main

import app.filemanager.ui.FileManagerFragment
import com.example.savefromNew.common.model.FileManagerItem

/** What the host activity (MainActivity) offers the storage permission dialog and the file screens. */
interface CopyMoveListener {
    fun requestStoragePermission(callbackId: Int)
    fun onFolderSelected(path: String?, name: String?)
    fun selectBrowserTab()
    fun openFileManager(path: String, url: String?)
    fun clearFinishedBadges()
    fun enterCopyMoveMode(isCopy: Boolean, fileToCopy: FileManagerItem, fragment: FileManagerFragment)
    fun setCopyMoveSource(copyMoveParent: FileManagerFragment, path: String?)
    fun exitCopyMoveMode()
}
