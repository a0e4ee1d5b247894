package app.files.category

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R
import java.io.File

/**
 * New-folder dialog of the all-files tab: creates the folder inside the folder shown there and
 * hands its parent path and name to the categories screen, which then opens it.
 */
class CreateFolderFragment : DialogFragment() {

    interface Callback {
        fun onCreateFolder(parentPath: String?, name: String?)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dialog_create_direcory, container, false).also { view ->
        val nameInput = view.findViewById<EditText>(R.id.edit_text_directory_name)
        view.findViewById<View>(R.id.text_view_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.text_view_ok).setOnClickListener {
            val name = nameInput.text.toString()
            // The folder the all-files tab shows, relative to the storage root ("" at the top).
            val parentPath = requireActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
                .getString("shared_prefs_current_path", "") ?: ""
            val folder = File("${Environment.getExternalStorageDirectory()}/$parentPath/$name")
            when {
                name.isEmpty() -> Toast.makeText(context, R.string.directory_name_cannot_be_empty, Toast.LENGTH_SHORT).show()
                folder.exists() -> Toast.makeText(context, R.string.such_directory_name_already_exists, Toast.LENGTH_SHORT).show()
                else -> {
                    folder.mkdir()
                    (parentFragment as? Callback)?.onCreateFolder(parentPath, name)
                    dismiss()
                }
            }
        }
    }
}
