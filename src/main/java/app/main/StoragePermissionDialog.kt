/*
 * The dialog's only input is the Int request code in its arguments, and the caller must set it
 * before showing the dialog.
 */
package app.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

/**
 * Explains why the app needs storage access; "Allow" asks the host to request the permission
 * again under the request code from the argument "permissions_request_code".
 */
class StoragePermissionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if no bundle was set. A bundle without the key gives 0 as the
        // code.
        val requestCode = requireArguments().getInt(ARGUMENT_REQUEST_CODE)
        // Allow passes the code on only if the host implements CopyMoveListener. Not now just
        // closes the dialog.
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
