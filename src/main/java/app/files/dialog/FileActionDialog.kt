/*
 * Shows a three-choice dialog for one file, and each choice's listener receives the dialog itself.
 * Build it through newInstance, because file and fileManagerItem are lateinit and are only set
 * there; reading them earlier throws UninitializedPropertyAccessException.
 */
package app.files.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.files.repository.FilesRepository
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import org.koin.android.ext.android.inject
import java.io.File

/**
 * Open, share or close one file. [mode] tells Open how: 1 video and 2 audio (player), 3 image
 * (image viewer), 4 PDF (PDF viewer).
 */
class FileActionDialog : DialogFragment() {

    /**
     * Stays 0 when newInstance is not used, and 0 matches none of the listed modes.
     */
    @JvmField var mode = 0
    lateinit var file: File
    lateinit var fileManagerItem: FileManagerItem
    /**
     * inject resolves FilesRepository from Koin lazily, on the first access of the value.
     */
    @JvmField val repository: Lazy<FilesRepository> = inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dialog_file_action, container, false).also {
        it.findViewById<View>(R.id.text_view_open).setOnClickListener(OpenClickListener(this))
        it.findViewById<View>(R.id.text_view_share).setOnClickListener(ShareClickListener(this))
        it.findViewById<View>(R.id.text_view_cancel).setOnClickListener(DismissClickListener(this))
    }

    /**
     * The item's path also becomes file, so both fields always describe the same entry.
     */
    companion object {
        @JvmStatic
        fun newInstance(item: FileManagerItem, mode: Int) = FileActionDialog().also {
            it.fileManagerItem = item
            it.file = File(item.path)
            it.mode = mode
        }
    }
}
