/*
 * Lists scanned documents and opens the one tapped. onViewCreated installs a FileAdapter whose
 * listener is this fragment and observes App.filesChanged. Both that observer and onResume start a
 * scan through DocumentsScanStarter. Results come back through showFiles, which passes them to
 * FilesLoadedUpdate on the UI thread.
 */
package app.files.storage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.files.model.DocumentModel
import app.files.repository.FilesRepository
import app.storage.downloads.BaseStorageFragment
import app.storage.downloads.FilesLoadedUpdate
import app.storage.downloads.DocumentsScanStarter
import app.storage.downloads.adapter.FileAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentStorageFilesBinding
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.koin.android.ext.android.inject

/**
 * Documents tab: the documents (pdf, doc, xls, ppt, txt) found anywhere on the storage, under
 * date headers. A scan runs on every resume and whenever the files change.
 */
class StorageFilesFragment : BaseStorageFragment() {

    /**
     * The binding reads the view from onCreateView, so it can only be used while that view exists.
     */
    val binding by viewBinding(FragmentStorageFilesBinding::bind)
    private val repository: FilesRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_storage_files, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fileAdapter = FileAdapter(requireActivity(), false).apply {
            listener = this@StorageFilesFragment
        }
        binding.recyclerView.adapter = fileAdapter
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed and
        // is registered again with each new view.
        App.filesChanged.observe(viewLifecycleOwner, DocumentsScanStarter(this))
    }

    override fun onResume() {
        super.onResume()
        // Calling onChanged directly runs the same scan that a files-changed event starts.
        DocumentsScanStarter(this).onChanged(Unit)
    }

    /** The scan thread delivers here; the list is updated on the UI thread. */
    override fun showFiles(files: MutableList<DocumentModel>) {
        // With no activity attached, the result is dropped.
        activity?.runOnUiThread(FilesLoadedUpdate(this, files))
    }

    /** Documents other than PDFs open in an outside viewer, which the row does itself. */
    override fun openFile(extension: String, filePath: String) {
    }

    /** Archives are no documents: the scan lists none, so no folder is ever unpacked here. */
    override fun onFolderSelected(fileName: String) {
    }

    override fun openItem(fileManagerItem: FileManagerItem) {
        // The repository then holds only this file, so the player started at position 0 plays it
        // alone.
        repository.setFiles(listOf(fileManagerItem))
        App.resumeEnabled = false
        startActivity(Intent(activity, VideoPlayerActivity::class.java).putExtra("videoPosition", 0))
    }

    override fun openGallery(fileManagerItem: FileManagerItem) {
        // The image viewer gets a one-path list and starts at index 0.
        startActivity(ImagesActivity.createIntent(requireContext(), listOf(fileManagerItem.path), 0))
    }
}
