/*
 * Confirmation dialog for deleting one item. It shows the given file name. Delete reports the
 * stored list position to the listener and then closes; Cancel only closes. The position travels
 * with the dialog, so the callback can tell which item to remove without a lookup.
 */
package app.filemanager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

class DeleteConfirmDialog(
    private val onFileDeleteConfirmListener: OnFileDeleteConfirmListener,
    @JvmField val position: Int,
    private val fileName: String
    ) : DialogFragment() {

    /** The listener under the name DeleteConfirmClickListener reads. */
    @JvmField val listener = onFileDeleteConfirmListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_dialog_confirm_delete, null).also {

            it.findViewById<TextView>(R.id.text_view_cancel).setOnClickListener {
                dismiss()
            }

            it.findViewById<TextView>(R.id.text_view_delete).setOnClickListener {
                // The listener runs before dismiss, while the dialog is still attached.
                onFileDeleteConfirmListener.onDeleteConfirmed(position)
                dismiss()
            }

            it.findViewById<TextView>(R.id.text_view_file_name).text = fileName
        }
    }

    interface OnFileDeleteConfirmListener {
        fun onDeleteConfirmed(position: Int)
    }
}
