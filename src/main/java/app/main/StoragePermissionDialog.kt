package app.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.filemanager.ui.FileManagerFragment
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem

/**
 * Explains why the app needs storage access; "Allow" asks the host to request the permission
 * again under the request code from the argument "permissions_request_code".
 */
class VideoAdapter : DialogFragment() {

    /** What the host activity (MainActivity) offers this dialog and the file screens. */
    interface CopyMoveListener {
        fun requestStoragePermission(callbackId: Int)
        fun onFolderSelected(path: String?, name: String?)
        fun selectBrowserTab()
        fun openFileManager(path: String, url: String?)
        fun clearFinishedBadges()
        fun enterCopyMoveMode(isCopy: Boolean, fileToCopy: FileManagerItem, adapter: FileManagerFragment)
        fun setCopyMoveSource(copyMoveParent: FileManagerFragment, path: String?)
        fun exitCopyMoveMode()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val requestCode = requireArguments().getInt(ARGUMENT_REQUEST_CODE)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.permission_storage_title)
            .setMessage(R.string.permission_storage_message)
            .setPositiveButton(R.string.permission_storage_allow) { _, _ ->
                (activity as? CopyMoveListener)?.requestStoragePermission(requestCode)
            }
            .setNegativeButton(R.string.permission_storage_not_now, null)
            .create()
    }

    companion object {
        const val ARGUMENT_REQUEST_CODE = "permissions_request_code"
    }
}
