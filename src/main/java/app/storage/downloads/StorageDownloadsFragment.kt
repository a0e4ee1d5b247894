/*
 * Lists files in a RecyclerView backed by FileAdapter and sends the adapter's item actions on to
 * other screens. A background ScanDownloadsRunnable thread starts on every resume, and a
 * DownloadsScanStarter observer reacts to App.filesChanged. Results arrive through showFiles and
 * are applied on the UI thread by ListUpdater. An item opens in VideoPlayerActivity, as an audio
 * view intent, or in ImagesActivity. Folder and empty-list events go up to the parent fragment
 * only when it implements the matching interface, which onAttach checks once.
 */
package app.storage.downloads

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import app.files.model.DocumentModel
import app.files.repository.FilesRepository
import app.filebrowser.ScanDownloadsRunnable
import app.storage.downloads.adapter.FileAdapter
import app.util.file.isNotLossless
import app.util.loadBannerAd
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.databinding.FragmentStorageDownloadsBinding
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import ui.sorting.BrowserCallback

class StorageDownloadsFragment : BaseStorageFragment() {

    /**
     * Set from the parent fragment in onAttach and stays null when the parent does not implement
     * EmptyListListener.
     */
    @JvmField
    var emptyListListener: EmptyListListener? = null
    /**
     * Binds the layout inflated in onCreateView, so it is only usable while that view exists.
     */
    val binding by viewBinding(FragmentStorageDownloadsBinding::bind)
    /**
     * Null when the parent is not a BrowserCallback, in which case onFolderSelected does nothing.
     */
    var fileEventListener: BrowserCallback? = null
    private val repository: FilesRepository by inject()

    interface EmptyListListener {
        fun onListEmpty()
    }


    /**
     * The categories screen hosting this page handles "download something" and opening a folder.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        emptyListListener = parentFragment as? EmptyListListener
        fileEventListener = parentFragment as? BrowserCallback
    }

    override fun showFiles(files: MutableList<DocumentModel>) {
        // Results may come from the scan thread, so the update is posted to the UI thread; if no
        // activity is attached, the list is dropped.
        activity?.runOnUiThread(ListUpdater(this, files))
    }

    override fun openItem(fileManagerItem: FileManagerItem) {
        // The player takes its list from the repository, so a one-item playlist is stored there
        // before the intent starts.
        val playlist = ArrayList<FileManagerItem>()
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        val item = fileManagerItem
        playlist.add(item)
        repository.setFiles(playlist)
        // playlist holds only this item, so the position passed to the player is always 0.
        intent.putExtra("videoPosition", playlist.indexOf(item))
        // Extensions for which isNotLossless is true go to the built-in player with a slide
        // animation; all others go to an external app as audio.
        if (fileManagerItem.extension.isNotLossless()) {
            App.resumeEnabled = false
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
        } else {
            val file = File(fileManagerItem.path)
            // A FileProvider content URI is passed instead of a raw path, and the read flag lets
            // the receiving app open it; assigning flags replaces any flags set earlier.
            val audioIntent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(requireActivity(), "com.example.savefromNew.provider", file))
            audioIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            audioIntent.setDataAndType(
                FileProvider.getUriForFile(requireActivity(), "com.example.savefromNew.provider", file),
                "audio/*"
            )
            val context: Context = requireActivity()
            val database: Database = KoinJavaComponent.get(Database::class.java)
            val name: String? = file.name
            if (name != null) {
                // The alarm is only cancelled if this PendingIntent matches the scheduled one:
                // same request code it.mId and an equal intent for the receiver (extras are not
                // compared).
                val historyDao = database.getHistoryDao()
                // Cancel the scheduled local notification for this file and drop its record
                historyDao.findByFileName(name)?.let {
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                        PendingIntent.getBroadcast(
                            context,
                            it.mId,
                            Intent(context, LocalNotificationBroadcastReceiver::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    // Once the record is deleted, opening the same file name again finds nothing
                    // and skips both the cancel and the delete.
                    historyDao.delete(it)
                }
            }
            // Launched whether or not a history record was found.
            startActivity(audioIntent)
        }
    }

    override fun onFolderSelected(fileName: String) {
        // An empty name is ignored; any other name is opened by the parent under the Download
        // directory.
        if (fileName != "") {
            fileEventListener?.openDirectory("Download", fileName)
        }
    }

    override fun openGallery(fileManagerItem: FileManagerItem) {
        // Opens the gallery on this single image at index 0; nothing happens while the fragment is
        // detached.
        context?.let {
            startActivity(ImagesActivity.createIntent(it, listOf(fileManagerItem.path), 0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_storage_downloads, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A new scan thread starts on every resume, including the first, so the list is rebuilt
        // after returning from the player or another app.
        Thread(ScanDownloadsRunnable(this)).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.downloadSomething.setOnClickListener(DownloadSomethingClickListener(this))
        // Observing with the view lifecycle stops the observer when the view is destroyed and
        // avoids adding a duplicate when the view is recreated.
        App.filesChanged.observe(viewLifecycleOwner, DownloadsScanStarter(this))
        context?.let {

            // Passing true marks this as the downloads list, which the adapter's analytics record.
            // The adapter's actions call back into this fragment. If there is no context,
            // fileAdapter is left unset.
            fileAdapter = FileAdapter(it, true).apply {
                listener = this@StorageDownloadsFragment
            }
            binding.recycler.adapter = fileAdapter
        }
        view.findViewById<FrameLayout>(R.id.fl_banner_container).loadBannerAd(getString(R.string.admob_banner))

    }

    override fun openFile(extension: String, filePath: String) {

    }
}
