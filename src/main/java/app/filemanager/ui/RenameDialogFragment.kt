/*
 * Dialog for editing a file item's name. newInstance shows it and stores the item and position as
 * arguments, and onViewCreated reads them back and fills the name field. OK and cancel are handled
 * by RenameClickListener and RenameCancelClickListener, which receive this fragment and can use
 * listener, editText and hideKeyboard.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem

class RenameDialogFragment : DialogFragment() {

    /**
     * Set by the caller after newInstance, as ItemMenuClickListener does with the adapter. It is
     * not saved, so it is null again if the fragment is recreated.
     */
    @JvmField
    var listener: OnRenameListener? = null
    @JvmField var editText: EditText? = null

    companion object {
        /**
         * Passed as the flags of hideSoftInputFromWindow; 0 asks for no special hiding behaviour.
         */
        const val DEFAULT_FLAGS = 0

        /**
         * This shows the dialog immediately and returns it. Callers must set listener on the
         * result, or OK does nothing. Both argument keys must be in place before onViewCreated
         * reads them.
         */
        @JvmStatic
        fun newInstance(
            fragmentManager: FragmentManager,
            item: FileManagerItem,
            position: Int
        ) = RenameDialogFragment().also {
                // Back cannot dismiss the dialog. Touch-outside is handled separately in
                // onCreateView.
                it.isCancelable = false
                it.show(fragmentManager, null)
                // show only schedules the transaction, so these arguments are in place before the
                // view is created.
                it.arguments = bundleOf(
                    "argument_item" to item,
                    "argument_position" to position
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Touching outside closes the dialog even though isCancelable is false; before the dialog
        // exists, dialog is null and the call is skipped.
        dialog?.setCanceledOnTouchOutside(true)
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        return inflater.inflate(R.layout.fragment_dialog_rename_file, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // An item is required. Without it the dialog fails when its view is created.
        val fileItem = arguments?.getParcelable<FileManagerItem>("argument_item") ?:
            throw IllegalArgumentException()

        // The ?: only fires when there is no Bundle at all. A Bundle without the key yields
        // position 0.
        val position = arguments?.getInt("argument_position") ?:
            throw IllegalArgumentException()

        editText = view.findViewById(R.id.edit_text_file_name)
        // The field starts with the current name, so OK without edits passes the same name back.
        editText?.setText(fileItem.name)

        // OK refuses an empty name or one with forbidden characters; the listener dismisses.
        view.findViewById<TextView>(R.id.text_view_ok).setOnClickListener(RenameClickListener(this, fileItem, position))

        view.findViewById<TextView>(R.id.text_view_cancel).setOnClickListener(RenameCancelClickListener(this))
    }

    fun hideKeyboard() {
        // This guard keeps the cast below from failing on a null activity after detach.
        if (activity != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A null editText passes a null token, so no window matches and nothing is hidden.
            imm.hideSoftInputFromWindow(editText?.windowToken, DEFAULT_FLAGS)
        }
    }

    interface OnRenameListener {

        /**
         * position is the row index given to newInstance; name is whatever the field holds when OK
         * accepts it.
         */
        fun onRenamed(name: String, item: FileManagerItem, position: Int)
    }
}
