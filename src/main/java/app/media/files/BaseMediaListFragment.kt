/*
 * Shared base for the video and audio tabs of the media list: it keeps the shown files in
 * `mediaFiles`, sorts them, groups them into `GalleryItem` rows and hands those rows to
 * `videoAdapter` or `audioAdapter`, depending on `isVideoTab`. Item taps reach it through the
 * adapter listener interfaces and open play, rename, delete and file-action dialogs, and the
 * dialog callbacks change files on disk. After each change the code calls `showFiles` again, which
 * sorts, regroups, redraws and then calls `notifyListChanged`. Subclasses must set both adapter
 * properties they use before `showFiles` runs, because they are `lateinit`. Positions handed to
 * the dialogs index `mediaFiles` as it stood when the dialog opened.
 */
package app.media.files

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.gallery.audio.GalleryAudioAdapter
import app.filemanager.ui.DeleteConfirmDialog
import app.filemanager.ui.RenameDialogFragment
import app.util.file.getSizeRangeLabel
import app.util.file.isNotLossless
import app.files.repository.FilesRepository
import app.files.dialog.FileActionDialog
import app.files.model.GalleryItem
import app.filebrowser.SortPreferences
import app.gallery.video.VideoAdapter
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.player.VideoPlayerActivity
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseMediaListFragment : Fragment(),
    VideoAdapter.ItemActionListener,
    GalleryAudioAdapter.GalleryItemListener,
    RenameDialogFragment.OnRenameListener,
    DeleteConfirmDialog.OnFileDeleteConfirmListener {

    /**
     * Picks the adapter and the row shape: video rows can hold two items and audio rows always
     * hold one.
     */
    abstract val isVideoTab: Boolean

    /**
     * Set in `onAttach` only when the parent fragment implements `Listener`, and cleared in
     * `onDetach`.
     */
    var callback: Listener? = null
    @JvmField val mediaFiles: MutableList<FileManagerItem> = mutableListOf()
    private val sortPreferences: SortPreferences by inject()
    lateinit var videoAdapter: VideoAdapter
    lateinit var audioAdapter: GalleryAudioAdapter

    protected lateinit var renameFileDialogFragment: RenameDialogFragment
    private val filesRepository: FilesRepository by inject()

    /**
     * Replaced with a fresh container in `onViewCreated` and disposed in `onDestroy`.
     */
    private var disposables = CompositeDisposable()

    /**
     * Asks the media scanner to rescan the path so the media store matches a rename or delete;
     * nothing is sent while `activity` is null.
     */
    fun scanFile(path: String) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.parse("file://$path")
        activity?.sendBroadcast(scanIntent)
    }

    /**
     * Types 0–2 sort ascending by date, size and name; types 3–5 use the same keys descending by
     * swapping the arguments. Any other type throws on the first comparison, and `compareValues`
     * orders null before non-null.
     */
    class FileComparator(private val sortType: Int) : Comparator<FileManagerItem> {
        override fun compare(o1: FileManagerItem, o2: FileManagerItem): Int {
            return when (sortType) {
                0 -> compareValues(o1.modifiedDate, o2.modifiedDate)
                1 -> compareValues(o1.size, o2.size)
                2 -> compareValues(o1.name, o2.name)
                3 -> compareValues(o2.modifiedDate, o1.modifiedDate)
                4 -> compareValues(o2.size, o1.size)
                5 -> compareValues(o2.name, o1.name)
                else -> throw NullPointerException()
            }
        }
    }

    interface Listener {
        fun onListEmpty()
        fun onFileSelected(item: FileManagerItem)
        fun onFileDeselected(fileItem: FileManagerItem)
        fun dismissTutorial()
    }

    abstract fun refreshUi()
    abstract fun notifyListChanged()

    /**
     * On the video tab the index `i` starts a row with `files[i]` and takes the next item as the
     * second slot only if it formats to the same day; for days A, A, A, B the rows are [A,A], [A],
     * [B]. The audio tab gives each item its own row, labelled with its day.
     */
    private fun groupByDate(files: List<FileManagerItem>): List<GalleryItem> {
        val locale = Locale.getDefault()
        val dateFormat = SimpleDateFormat("dd, MMM yyyy", locale)
        val rows = mutableListOf<GalleryItem>()
        if (isVideoTab) {
            var i = 0
            while (i < files.size) {
                // `i++` has already advanced, so `files.get(i-1)` is the same item that was just
                // formatted.
                val item = GalleryItem(dateFormat.format(Date(files[i++].modifiedDate)), files.get(i-1))
                if (i < files.size && dateFormat.format(Date(files[i].modifiedDate)) == item.date) {
                    item.second = files[i++]
                }
                rows.add(item)
            }
        } else {
            files.forEach {
                rows.add(GalleryItem(dateFormat.format(Date(it.modifiedDate)), it))
            }
        }
        return rows
    }

    /**
     * Even indexes start a row and the next item fills its second slot. Five items give three
     * rows, and the last row holds one item. Labels are empty.
     * The audio tab shows one item per row, so there each item gets a row of its own.
     */
    private fun groupInPairs(files: List<FileManagerItem>): List<GalleryItem> {
        if (!isVideoTab) return files.map { GalleryItem("", it) }
        val rows = mutableListOf<GalleryItem>()
        files.forEachIndexed { index, item ->
            if (index % 2 == 0) {
                val newItem = GalleryItem("", item)
                if (files.size > index + 1) {
                    newItem.second = files[index + 1]
                }
                rows.add(newItem)
            }
        }
        return rows
    }

    /**
     * Uses the same pairing walk as `groupByDate`, keyed by size-range label instead of day, and
     * `inPairs` false gives one row per item. With no context every label is "", so neighbours
     * pair purely by position.
     */
    private fun groupBySizeRange(files: List<FileManagerItem>, inPairs: Boolean): List<GalleryItem> {
        var startIndex = 0

        fun getSizeRange(o1: FileManagerItem) = if (context == null) {
            ""
        } else {
            getSizeRangeLabel(
                requireContext(),
                o1
            )
        }
        val rows = mutableListOf<GalleryItem>()
        if (inPairs) {
            while (startIndex < files.size) {
                val item = GalleryItem(getSizeRange(files[startIndex++]), files[startIndex-1])
                if (startIndex < files.size && getSizeRange(files[startIndex]) == item.date) {
                    item.second = files[startIndex++]
                }
                rows.add(item)
            }
        } else {
            files.forEach {
                rows.add(GalleryItem(getSizeRange(it), it))
            }
        }
        return rows
    }

    /**
     * Does nothing while detached. Ordinals 0, 1 and 2 sort descending by name, date and size;
     * ordinals 3, 4 and 5 sort ascending by name, date and size. Lists of one item are left
     * unsorted. For example, ordinal 1 shows the newest first, grouped by day.
     */
    fun showFiles(files: MutableList<FileManagerItem>) {
        if (context != null) {
            if (files.size > 1) {
                // comparator chosen by the position of the selected sort type
                when (sortPreferences.sortType.ordinal) {
                    0 -> files.sortWith(FileComparator(5))
                    1 -> files.sortWith(FileComparator(3))
                    2 -> files.sortWith(FileComparator(4))
                    3 -> files.sortWith(FileComparator(2))
                    4 -> files.sortWith(FileComparator(0))
                    5 -> files.sortWith(FileComparator(1))
                }
            }
            // Delete and rename pass `mediaFiles` itself. Equality then skips the copy, since
            // clearing it first would empty the source before `addAll` and blank the list.
            if (mediaFiles != files) {
                // keep mediaFiles in sync with the shown list
                mediaFiles.clear()
                mediaFiles.addAll(files)
            }
            // Name sorts pair items without labels, date sorts group by day and size sorts group
            // by size range; an empty list clears the adapter.
            val grouped = if (files.isEmpty()) {
                mutableListOf<GalleryItem>()
            } else {
                when (sortPreferences.sortType.ordinal) {
                    0, 3 -> groupInPairs(files)
                    1, 4 -> groupByDate(files)
                    else -> groupBySizeRange(files, isVideoTab)
                }
            }
            if (isVideoTab) {
                videoAdapter.items = grouped
                videoAdapter.notifyDataSetChanged()
            } else {
                audioAdapter.items = grouped
                audioAdapter.notifyDataSetChanged()
            }
            notifyListChanged()
        }
    }

    /** showFiles for a list the tabs hand over as it is (a copy is sorted). */
    @JvmName("showList")
    fun showFiles(files: List<FileManagerItem>) = showFiles(files.toMutableList())

    /**
     * Looks up the position by equality, so an item not in `mediaFiles` gives -1.
     */
    override fun onDelete(fileItem: FileManagerItem) {
        val position = mediaFiles.indexOf(fileItem)
        DeleteConfirmDialog(
            this,
            position,
            fileItem.name
        ).show(childFragmentManager, "dialog_fragment_tag_confirm_delete")
    }

    override fun onPlay(fileItem: FileManagerItem) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        val files: List<FileManagerItem> = mediaFiles.asSequence()
            .filter { it.type == fileItem.type }
            .filter { isNotLossless(it.extension) }
            .toList()
        filesRepository.setFiles(files)
        intent.putExtra("videoPosition", files.indexOf(fileItem))
        cancelHistoryAndNotification(context, fileItem.name)
        if (isNotLossless(fileItem.extension)) {
            App.resumeEnabled = false
            startActivityForResult(intent, 7848)
            activity?.overridePendingTransition(
                R.anim.slide_in_bottom,
                R.anim.slide_to_top
            )
        } else {
            val file = File(fileItem.path)
            val photoURI = FileProvider.getUriForFile(
                requireActivity(),
                "com.example.savefromNew.provider",
                file
            )
            val intentShare = Intent(Intent.ACTION_VIEW, photoURI)
            intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intentShare.setDataAndType(photoURI, "audio/*")
            cancelHistoryAndNotification(requireActivity(), file.name)
            startActivity(intentShare)
        }
    }

    /**
     * The dialog receives the item and its current index in `mediaFiles`, which `onRenamed` later
     * uses as `position`.
     */
    override fun onRename(item: FileManagerItem, checked: Boolean) {
        val pos = mediaFiles.indexOf(item)
        renameFileDialogFragment = RenameDialogFragment().apply {
            isCancelable = false
            show(this@BaseMediaListFragment.childFragmentManager, null)
            arguments = bundleOf("argument_item" to item, "argument_position" to pos)
        }
        renameFileDialogFragment.listener = this
    }

    /**
     * The dialog is shown only while the fragment has a fragment manager.
     */
    override fun onShowFileActions(item: FileManagerItem, isVideo: Boolean) {
        if (fragmentManager != null) {
            FileActionDialog().apply {
                fileManagerItem = item
                file = File(item.path)
                // Mode 1 opens the file as video, 2 as audio.
                mode = if (isVideo) 1 else 2
            }.show(requireFragmentManager(), "dialog_fragment_tag_confirm_sharing")
        }
    }

    /**
     * Deletion is tried in up to three steps: the path itself, then its canonical path if the file
     * still exists, then an app-private file of the same name. The scan uses the path before the
     * entry is removed, and `showFiles` then sorts and redraws the shorter list.
     */
    override fun onDeleteConfirmed(position: Int) {
        val file = File(mediaFiles[position].path)
        cancelHistoryAndNotification(context, file.name)
        file.delete()
        if (file.exists()) {
            try {
                file.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (file.exists()) {
                context?.applicationContext?.deleteFile(file.name)
            }
        }
        scanFile(mediaFiles[position].path)
        mediaFiles.removeAt(position)
        showFiles(mediaFiles)
    }

    /**
     * Cancels the pending notification of the download history entry with this file name
     * and removes the entry.
     */
    private fun cancelHistoryAndNotification(context: Context?, fileName: String?) {
        if (context != null) {
            val database = KoinJavaComponent.get<Database>(Database::class.java)
            if (fileName != null) {
                val historyDao = database.getHistoryDao()
                val model = historyDao.findByFileName(fileName)
                if (model != null) {
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // The cancel matches an existing alarm only when the request code `model.mId`
                    // and the receiver intent equal the ones used when it was scheduled.
                    alarmManager.cancel(
                        PendingIntent.getBroadcast(
                            context,
                            model.mId,
                            Intent(context, LocalNotificationBroadcastReceiver::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    historyDao.delete(model)
                }
            }
        }
    }

    /**
     * Disposes subscriptions still pending on the container at the time of destruction.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The tabs sit in the categories screen's pager, which listens to them.
        callback = parentFragment as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    /**
     * The observer is bound to the view lifecycle, so it is removed when the view is destroyed and
     * added again with each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.filesChanged.observe(viewLifecycleOwner, MediaObserver(this))
        disposables = CompositeDisposable()
    }

    /**
     * The rename goes ahead when no listed file already has `newName`, or when the file with that
     * name has size 0. For example, renaming to a name held by a 10-byte file goes to the else
     * branch, which leaves the file and the list unchanged and only calls `refreshUi`. The
     * in-memory name and path change first and are restored if the rename on disk fails.
     */
    override fun onRenamed(newName: String, item: FileManagerItem, position: Int) {
        if ((mediaFiles.find { it.name == newName }?.size?.toInt() ?: 0) == 0) {
            val oldPath = item.path
            val fileToRename = File(oldPath)
            val oldName = mediaFiles[position].name
            mediaFiles[position].name = newName
            mediaFiles[position].path = mediaFiles[position].path.replace(oldName, newName, false)
            // Read before showFiles sorts mediaFiles, which can move the item off position.
            val newPath = mediaFiles[position].path
            // The target path keeps the directory prefix of `item.path` and appends `newName`.
            val renamed = fileToRename.renameTo(
                File(
                    "${item.path.substring(
                        0,
                        item.path.length - item.name.length
                    )}$newName")
            )
            // A rename that fails on disk gives the item its old name back and says so; the
            // dialog stays open.
            if (!renamed) {
                mediaFiles[position].name = oldName
                mediaFiles[position].path = oldPath
                Toast.makeText(requireContext(), R.string.files_rename_failed, Toast.LENGTH_SHORT).show()
                return
            }
            // Scanning both paths lets the media store add the new entry and drop the old one.
            showFiles(mediaFiles)
            scanFile(newPath)
            scanFile(oldPath)
            renameFileDialogFragment.dismiss()
        } else {
            // `refreshUi` runs on the UI thread of the dialog's activity, and only while the
            // dialog is attached.
            if (this@BaseMediaListFragment.renameFileDialogFragment.activity != null) {
                this@BaseMediaListFragment.renameFileDialogFragment.requireActivity()
                    .runOnUiThread { this@BaseMediaListFragment.refreshUi() }
            }
        }
    }

    /**
     * Holds a constant initial sort type of 0.
     */
    companion object {
        const val INITIAL_SORT = 0
    }
}
