/*
 * Backs a storage file list. Scan results arrive in onSearchFinished, are sorted newest first,
 * labelled with their day and handed to the subclass's showFiles. Row menu actions come back
 * through the FileActionListener callbacks: share picks a dialog or a system chooser, while rename
 * and delete go through dialogs that report to onRenamed and onDeleteConfirmed. Each change on
 * disk is followed by a media scan broadcast and a post to App.filesChanged.
 */
package app.storage.downloads

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.filebrowser.FileManager
import app.filemanager.ui.DeleteConfirmDialog
import app.filemanager.ui.RenameDialogFragment
import app.files.dialog.FileActionDialog
import app.files.model.DocumentModel
import app.storage.downloads.adapter.FileAdapter
import app.util.file.FileUtils
import app.util.file.getMimeType
import app.util.file.itemMimeType
import app.util.getFileUri
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.pdf.PdfViewerActivity
import org.koin.java.KoinJavaComponent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A storage list (documents, downloads) of files under date headers. A scan reports its files here; the rows'
 * menu shares, renames and deletes, and a PDF opens in the viewer. Subclasses show the list and
 * open the other kinds of files.
 */
abstract class BaseStorageFragment : Fragment(), FileAdapter.FileActionListener,
    FileManager.SearchCallback, RenameDialogFragment.OnRenameListener,
    DeleteConfirmDialog.OnFileDeleteConfirmListener {

    /**
     * Must be assigned before a delete is confirmed, since onDeleteConfirmed reads the row by
     * position from its items; reading it earlier throws.
     */
    lateinit var fileAdapter: FileAdapter
    /**
     * Assigned in onRenameClick and dismissed in onRenamed, so a rename report needs a prior
     * onRenameClick.
     */
    lateinit var renameFileDialogFragment: RenameDialogFragment

    fun getAdapter(): FileAdapter = fileAdapter

    abstract fun showFiles(files: MutableList<DocumentModel>)

    /**
     * Newest first; each file is labelled with its day in the adapter's "dd, MMM yyyy" form, so
     * the adapter shows a header where the day changes.
     */
    override fun onSearchFinished(searchResults: ArrayList<FileManagerItem>) {
        // The pattern uses the default locale's month names; two files changed on the same day
        // share one label and so one header.
        val dateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
        // sortedByDescending is stable, so files with equal modifiedDate keep the order the scan
        // reported them in.
        showFiles(searchResults.sortedByDescending { it.modifiedDate }
            .map { DocumentModel(dateFormat.format(Date(it.modifiedDate)), it) }
            .toMutableList())
    }

    /** A PDF row: the PDF viewer. */
    override fun openPdf(path: String, name: String) {
        startActivity(
            Intent(activity, PdfViewerActivity::class.java)
                .putExtra("fileKey", path)
                .putExtra("fileName", name)
        )
    }

    /** Share: media and PDFs through the file dialog (modes 1-4), other files to a chooser. */
    override fun onShareClick(fileManagerItem: FileManagerItem) {
        val mode = when (fileManagerItem.itemMimeType) {
            "video/*" -> 1
            "audio/*" -> 2
            "image/*" -> 3
            "application/pdf" -> 4
            else -> 0
        }
        if (mode != 0) {
            FileActionDialog.newInstance(fileManagerItem, mode)
                .show(parentFragmentManager, "dialog_fragment_tag_confirm_sharing")
            return
        }
        // Reached only for mode 0, when the file's type is none of the four dialog types.
        val file = File(fileManagerItem.path)
        val uri = file.getFileUri(requireContext())
        // The read grant lets the chosen app open the content URI from getFileUri; the type is
        // worked out from the plain file URI instead.
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType(getMimeType(requireContext(), Uri.fromFile(file)))
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    }

    /** Rename: the dialog reports back to onRenamed. */
    override fun onRenameClick(fileManagerItem: FileManagerItem, position: Int) {
        renameFileDialogFragment =
            RenameDialogFragment.newInstance(childFragmentManager, fileManagerItem, position)
        // The fragment itself becomes the listener, so the dialog's result lands in onRenamed
        // below.
        renameFileDialogFragment.listener = this
    }

    /** Delete: asks first, then onDeleteConfirmed. */
    override fun onDeleteClick(fileManagerItem: FileManagerItem, position: Int) {
        DeleteConfirmDialog(this, position, fileManagerItem.name)
            .show(childFragmentManager, "dialog_fragment_tag_confirm_delete")
    }

    /**
     * A name taken in the same folder keeps the dialog open with a notice; otherwise the file is
     * renamed, both paths are scanned and the lists reload.
     */
    override fun onRenamed(name: String, item: FileManagerItem, position: Int) {
        val file = File(item.path)
        // The new name is used as given, inside the same parent folder as the old file.
        val renamed = File(file.parentFile, name)
        if (renamed.exists()) {
            requireActivity().runOnUiThread(NameExistsToast(this))
            return
        }
        // A rename that fails on disk keeps the dialog open and says so.
        if (!file.renameTo(renamed)) {
            Toast.makeText(requireContext(), R.string.files_rename_failed, Toast.LENGTH_SHORT).show()
            return
        }
        scanFile(file.path)
        scanFile(renamed.path)
        renameFileDialogFragment.dismiss()
        // postValue hands the change to observers on the main thread and may merge with other
        // pending posts.
        App.filesChanged.postValue(Unit)
    }

    /** The file's reminder is cancelled, the file deleted and the lists reload. */
    override fun onDeleteConfirmed(position: Int) {
        // position indexes fileAdapter.items directly; a position past the end throws before
        // anything is removed.
        val file = File(fileAdapter.items[position].document.path)
        // The reminder is cleared by file name before the file itself is deleted.
        FileUtils.deleteLocalNotificationForFile(
            requireContext(), file.name, KoinJavaComponent.get(Database::class.java)
        )
        file.delete()
        scanFile(file.path)
        App.filesChanged.postValue(Unit)
    }

    private fun scanFile(path: String) {
        requireContext().sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse("file://$path"))
        )
    }
}
