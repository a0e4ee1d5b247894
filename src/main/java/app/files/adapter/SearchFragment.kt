/*
 * Shows a search screen that lists the files of one category matching the typed text, and opens
 * the result the user picks. onViewCreated reads the category from the arguments, wires the back,
 * clear and editor listeners, and subscribes to the field's text so that searches run off the main
 * thread and their results arrive on it. The adapter calls back into the open and rename methods,
 * which launch viewers, cancel a matching history notification or hand a folder to
 * navigationListener. The subscription lives in disposables, which is cleared with each view and
 * disposed with the fragment.
 */
package app.files.adapter

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.files.model.FileCategory
import app.files.repository.FilesRepository
import app.util.file.isNotLossless
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import ui.sorting.BrowserCallback
import java.io.File
import java.util.concurrent.TimeUnit

class SearchFragment : Fragment(R.layout.fragment_search),
    FileAdapter.FileActionListener, FileAdapter.ViewerListener {

    /**
     * Holds the text search subscription.
     */
    private val disposables = CompositeDisposable()
    /**
     * Resolved lazily through Koin on first use.
     */
    private val repository: FilesRepository by inject()
    /**
     * Set in onViewCreated; reading any lateinit view field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingView: FrameLayout
    lateinit var etSearch: EditText
    @JvmField var adapter: FileAdapter? = null
    lateinit var rvFoundFiles: RecyclerView

    /**
     * goToFolder returns early while this is null.
     */
    var navigationListener: BrowserCallback? = null

    override fun openMediaList(items: List<FileManagerItem>, position: Int) {
        // The tapped item's extension picks the branch: the video player when isNotLossless holds,
        // an external audio viewer otherwise.
        if (items[position].extension.isNotLossless()) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putExtra("videoPosition", position)
            // The player gets only the index, while the full list goes to the repository.
            repository.setFiles(items)
            context?.let { context ->
                val database: Database = KoinJavaComponent.get(Database::class.java)
                // Cancels the local notification of the history entry with this file name; with no
                // name or no match, nothing is cancelled.
                items[position].name?.let { name ->
                    val file = database.getHistoryDao().findByFileName(name)
                    file?.let {
                        LocalNotificationBroadcastReceiver.cancelNotification(context, file)
                    }
                }
            }
            App.resumeEnabled = false
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
        } else {
            val file = items[position]
            context?.let {
                val audioFile = java.io.File(
                    file.path
                )
                val audioIntent = Intent(
                    Intent.ACTION_VIEW,
                    FileProvider.getUriForFile(
                        it,
                        "com.example.savefromNew.provider", audioFile
                    )
                )
                audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                audioIntent.setDataAndType(
                    FileProvider.getUriForFile(
                        it,
                        "com.example.savefromNew.provider", audioFile
                    ),
                    "audio/*"
                )

                // This is the same history lookup as the video branch, but keyed by the name taken
                // from the path.
                context?.let { context ->
                    val database: Database = KoinJavaComponent.get(Database::class.java)
                    audioFile.name?.let { name ->
                        val file = database.getHistoryDao().findByFileName(name)
                        file?.let {
                            LocalNotificationBroadcastReceiver.cancelNotification(context, file)
                        }
                    }
                }

                startActivity(audioIntent)
            }
        }
    }

    override fun openImage(imagePath: String) {
        context?.let {
            // Turns the path into a provider content URI and opens the image viewer on a one-item
            // list at index 0.
            val imageUri = FileProvider.getUriForFile(
                it,
                "com.example.savefromNew.provider", java.io.File(imagePath)
            ).toString()

            // Open ImagesActivity with the image as extra.
            startActivity(ImagesActivity.createIntent(it, listOf(imageUri), 0))
        }
    }

    override fun renameFolder(
        paths: List<String>,
        newName: String,
        fileManagerItem: FileManagerItem,
        position: Int
    ) {
        // runOnUiThread runs the rename at once when already on the main thread and posts it
        // otherwise; nothing happens when detached.
        activity?.runOnUiThread(
            RenameFolderRunnable(
                this,
                newName,
                fileManagerItem,
                position,
                paths
            )
        )
    }

    override fun goToFolder(parentPath: String, fileName: String) {
        if (navigationListener == null || activity == null) return
        // Get the external storage directory path
        val externalPath = "${Environment.getExternalStorageDirectory()}/"

        // Strips by length alone: with /storage/emulated/0 as the external directory,
        // /storage/emulated/0/Download gives Download, while a parentPath no longer than the
        // prefix gives an empty path.
        val relativePath = if (parentPath.length > externalPath.length) {
            // Cut off the external storage prefix,
            // so only the relative path remains
            parentPath.substring(externalPath.length)
        } else {
            // Not below the external storage directory
            ""
        }

        navigationListener?.openDirectory(relativePath, fileName)
        // Leaves the search screen after asking the browser to open the folder.
        activity?.onBackPressed()
    }

    // A view's search subscription ends with it; the next view subscribes again.
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unlike clear, dispose also makes the container dispose anything added later at once.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing fileName argument, or one that is not a FileCategory constant, stops setup
        // with IllegalArgumentException.
        val categoryName = arguments?.getString("fileName")
            ?: throw IllegalArgumentException()

        val category = FileCategory.valueOf(categoryName)

        // Back, from the system or from this screen's own buttons, first closes this screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The callback is tied to the view's lifecycle and is removed when the view is
            // destroyed; the back arrow reaches it through onBackPressed.
            parentFragmentManager.popBackStack()
        }

        loadingView = view.findViewById(R.id.loading)
        etSearch = view.findViewById(R.id.edit_text_search)

        etSearch.setOnEditorActionListener(SearchEditorListener(this))
        val imageViewBack: ImageView = view.findViewById(R.id.image_view_search_back)
        imageViewBack.setOnClickListener(SearchBackClickListener(this))

        val clearSearchButton: ImageView = view.findViewById(R.id.image_view_search_clear)
        clearSearchButton.setOnClickListener(ClearSearchClickListener(this))

        // A click listener makes the container clickable, so taps on its empty space stop here
        // instead of reaching views beneath.
        view.findViewById<View>(R.id.container).setOnClickListener(NoOpClickListener.INSTANCE)

        // Starts with no items; this fragment serves as both the action listener and the viewer
        // listener.
        adapter = FileAdapter(
            emptyList(),
            context,
            this,
            parentFragmentManager,
            this
        )

        rvFoundFiles = view.findViewById(R.id.recycler_view_found_files)
        rvFoundFiles.layoutManager = LinearLayoutManager(activity)
        rvFoundFiles.adapter = adapter

        // textChanges emits the current text on subscribe, so the loading view shows at once.
        // Debounce passes text only after 500 ms without change, so typing abc quickly runs one
        // search, for abc. An error ends the stream, and later typing starts no search until a new
        // view subscribes.
        val disposable = etSearch.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { loadingView.visibility = View.VISIBLE }
            .observeOn(Schedulers.io())
            .debounce(500, TimeUnit.MILLISECONDS)
            .flatMap(QueryToSearchFunction(this, category))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ShowResultsConsumer(this),
                HideLoadingErrorConsumer(this)
            )

        // Keep the subscription so it is disposed with the view, or in onDestroy
        disposables.add(disposable)
    }

    override fun openPdf(pdfPath: String, pdfName: String) {
        // Started through the activity, so nothing opens when the fragment is detached.
        Intent(activity, PdfViewerActivity::class.java).apply {
            putExtra("fileKey", pdfPath) // PDF path
            putExtra("fileName", pdfName) // PDF name
            activity?.startActivity(this)
        }
    }
}
