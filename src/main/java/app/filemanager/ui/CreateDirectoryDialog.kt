/*
 * Dialog fragment for entering a new folder name. onCreateView inflates the layout, stores the
 * name field and gives the dialog itself to separate click handlers for OK and cancel, so they can
 * reach its fields. hideKeyboard reads the stored field, so it only works after onCreateView has
 * run.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

class CreateDirectoryDialog : DialogFragment() {

    @JvmField
    var listener: OnCreateDirectoryListener? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var etDirectoryName: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets a tap outside the dialog dismiss it; this is skipped if no dialog exists yet.
        dialog?.setCanceledOnTouchOutside(true)

        return inflater.inflate(R.layout.fragment_dialog_create_direcory, null).also {
            etDirectoryName = it.findViewById(R.id.edit_text_directory_name)

            // OK refuses an empty or existing name, else creates the folder and reopens the list.
            it.findViewById<View>(R.id.text_view_ok).setOnClickListener(CreateFolderClickListener(this))

            it.findViewById<View>(R.id.text_view_cancel).setOnClickListener(CreateDirectoryCancelClickListener(this))
        }
    }

    fun hideKeyboard() {
        // requireActivity would throw once the fragment is detached, so this check makes the call
        // a no-op then.
        if (activity != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etDirectoryName.windowToken, DEFAULT_FLAGS)
        }
    }

    interface OnCreateDirectoryListener

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
