/*
 * Shows a folder listing in a RecyclerView and carries out the row actions: opening, renaming,
 * deleting and sorting. Each bind fills a row from items[position] and attaches tap, long-press
 * and menu listeners that capture that position. Rename results arrive through onRenamed.
 * Directories take a detour through FileManager.collectDirectoryFiles and come back in
 * onDirectoryFilesCollected. Disk changes are announced to the media scanner by broadcast and to
 * the rest of the app through App.filesChanged. Where used, callbacks is cast to
 * FileManagerFragment and context to ComponentCallbacks or MainActivity, so they must be those
 * types.
 */
package app.filemanager.ui

import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.net.toUri
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.di.KoinHelper
import app.files.dialog.FileActionDialog
import app.files.model.SortOrder
import app.filebrowser.DirectoryMapCache
import app.filebrowser.FileManager
import app.filebrowser.SortPreferences
import app.util.getFileUri
import app.util.file.FileUtils
import app.util.file.formatDate
import app.util.file.getFileIconRes
import app.util.file.getItemMimeType
import app.util.file.isMediaFile
import app.util.file.loadThumbnail
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.koin.android.ext.android.getKoin
import java.io.File
import java.io.IOException

class FileManagerAdapter(
    var items: ArrayList<FileManagerItem>,
    val callbacks: FileManagerCallbacks,
    val context: Context,
    val fragmentManager: FragmentManager,
    val preferences: SharedPreferences,
    var readOnly: Boolean
) : RecyclerView.Adapter<FileViewHolder>(),
    RenameDialogFragment.OnRenameListener,
    DeleteConfirmDialog.OnFileDeleteConfirmListener,
    FileManager.DirectoryFilesListener {

    /**
     * Empty marker type. Every shown use of callbacks casts it to FileManagerFragment, which
     * throws ClassCastException for any other implementation.
     */
    interface FileManagerCallbacks

    /**
     * AnalyticsManager.get takes a ComponentCallbacks, so context must be one (an Activity, for
     * instance), or construction fails with ClassCastException.
     */
    val analytics = AnalyticsManager.get(context as ComponentCallbacks)
    /**
     * Resolved from Koin through the same ComponentCallbacks cast as analytics.
     */
    @JvmField
    val sortPreferences : SortPreferences = (context as ComponentCallbacks).getKoin().get()
    /**
     * Assigned from outside. renameItem dismisses it with !!, so it must be set before a file
     * rename succeeds. onRenamed uses its activity to report a name clash.
     */
    var renameDialog: RenameDialogFragment? = null

    /**
     * The list passed in is reordered by date, folders first, before any row binds. No notify call
     * is made because no view can be attached during construction.
     */
    init {
        sortItems(SortOrder.DATE)
    }


    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_file, parent, false))
    }

    /**
     * Every label's visibility and every listener is set on each bind because row views are
     * recycled. The listeners capture position as it stands at bind time.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.nameView.text = items[position].name
        holder.iconView.setImageResource(getFileIconRes(items[position].extension))
        loadThumbnail(holder.iconView, items, position, holder.maskView, holder.playView, context)
        // In read-only mode the menu icon is hidden and its tap area cleared. In edit mode both
        // the menu tap and a long press on the row act on this position.
        if (readOnly) {
            holder.menuView.visibility = View.GONE
            holder.clickAreaMenu.setOnClickListener(null)
        } else {
            holder.menuView.visibility = View.VISIBLE
            holder.clickAreaMenu.setOnClickListener { view ->
                showItemMenu(position, view)
            }
            holder.clickAreaItem.setOnLongClickListener(FileLongClickListener(this, position))
        }
        holder.modifiedDateView.text = context.getString(R.string.modified_old) + " " + formatDate(items[position].modifiedDate)
        // Folders are marked by the pseudo-extension "folder". A tap on them goes to
        // FolderClickListener, and they show neither quality nor size.
        if (items[position].extension == "folder") {
            holder.clickAreaItem.setOnClickListener(FolderClickListener(this, position))
            holder.qualityView.visibility = View.GONE
            holder.sizeView.visibility = View.GONE
        } else {
            // Rows are recycled: a label the previous item showed is hidden until this item sets it.
            holder.qualityView.visibility = View.GONE
            holder.sizeView.visibility = View.GONE
            // The quality label shows the vertical resolution for video and an estimated bitrate
            // for audio. Other types get no quality label.
            when (getItemMimeType(items[position])) {
                "video/*" -> {
                    // A height of 1080 shows as "1080p". A null height leaves the label hidden.
                    if (items[position].videoResolutionHeight != null) {
                        holder.qualityView.text = "${items[position].videoResolutionHeight}p"
                        holder.qualityView.visibility = View.VISIBLE
                    }
                }
                "audio/*" -> {
                    val size = items[position].size
                    val duration = items[position].duration
                    // A zero size or zero duration skips the label, which keeps the division away
                    // from a zero duration.
                    if (duration != 0L && size != 0L) {
                        // Despite its name, sizeInBytes holds whole kilobytes, and the bitrate is
                        // kilobytes per second times eight. Example: 4,800,000 bytes over 300,000
                        // ms gives 4687 / 300 = 15.62, truncated to 15 before multiplying, so the
                        // label reads "120kbps".
                        val sizeInBytes = size / 1024
                        val durationInSeconds = duration / 1000.0f
                        val bitrate = (sizeInBytes / durationInSeconds).toInt()
                        holder.qualityView.text = "${bitrate * 8}kbps"
                        holder.qualityView.visibility = View.VISIBLE
                    }
                }
                else -> {
                    holder.qualityView.visibility = View.GONE
                }
            }
            if (items[position].size != 0L) {
                // Size is shown in units of 1,048,576 bytes, with the decimals cut after the first
                // rather than rounded. toPlainString avoids scientific notation for tiny files:
                // 1000 bytes is 0.00095..., which is cut to "0.0" and then shown as "0.1".
                // 1,572,864 bytes gives "1.5". Zero-byte files show no size.
                val floatSize = (items[position].size / 1048576.0).toBigDecimal().toPlainString()
                var sizeString = floatSize.substring(0, floatSize.indexOf(".") + 2)
                if (sizeString == "0.0") {
                    sizeString = "0.1"
                }
                holder.sizeView.text = "$sizeString Mb •"
                holder.sizeView.visibility = View.VISIBLE
            }
            // A tap on a non-folder row goes to FileClickListener with this position.
            holder.clickAreaItem.setOnClickListener(FileClickListener(this, position))
        }
    }

    fun showItemMenu(position: Int, view: View) {
        // The menu is refused while copy/move mode is on, which is flagged by this preference key.
        if (preferences.getBoolean("shared_prefs_current_mode_copy_move", false)) {
            Toast.makeText(context, R.string.menu_not_available, Toast.LENGTH_SHORT).show()
            return
        }
        // App.processingFileName is matched by name only, so any listed item with that name is
        // blocked as well.
        if (App.processingFileName == items[position].name) {
            Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT).show()
            return
        }
        // The editor is not used here. It is handed to ItemMenuClickListener together with the
        // item and its position.
        val editor = preferences.edit()
        val menu = PopupMenu(context, view)
        val fileManagerItem = items[position]
        menu.setOnMenuItemClickListener(ItemMenuClickListener(this, fileManagerItem, position, editor))
        val inflater = menu.menuInflater
        if (items[position].extension == "folder") {
            inflater.inflate(R.menu.file_manager_directory_kebab_menu, menu.menu)
        } else {
            // Media files use the same menu as other files, but the "open with" entry is retitled
            // with the plain open label.
            if (isMediaFile(items[position].extension)) {
                inflater.inflate(R.menu.file_manager_item_kebab_menu, menu.menu)
                menu.menu.findItem(R.id.action_open_with).setTitle(context.resources.getString(R.string.search_menu_open))
            } else {
                inflater.inflate(R.menu.file_manager_item_kebab_menu, menu.menu)
            }
        }
        // Force the popup menu to show item icons
        try {
            // PopupMenu has no public switch for icons. Its private mPopup helper is therefore
            // found by reflection, and setForceShowIcon(true) is invoked on it. Any failure is
            // swallowed, and the menu is still shown without the forced icons.
            for (field in menu.javaClass.declaredFields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field.get(menu)
                    Class.forName(menuPopupHelper.javaClass.name)
                        .getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        .invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (ignored: Exception) {
        }
        menu.show()
    }



    override fun onRenamed(newName: String, fileManagerItem: FileManagerItem, position: Int) {
        // The new name is checked only against names in the current list, not against the disk.
        // Any match stops the rename, including the item's own unchanged name.
        var sameName = 0
        for (i in items.indices) {
            if (items[i].name == newName) {
                sameName++
            }
        }
        if (sameName == 0) {
            val path = fileManagerItem.path
            val fileToRename = File(path)
            // Directories are renamed through FileManager, which reports back through
            // onDirectoryFilesCollected. Files are renamed here at once.
            if (fileToRename.isDirectory) {
                FileManager().collectDirectoryFiles(ArrayList(),fileToRename.path, newName, fileManagerItem, position, this)
            } else {
              renameItem(newName,fileManagerItem,position)

            }
        } else {
            // The clash is reported on the dialog activity's UI thread, and only while the dialog
            // is attached to an activity.
            if (renameDialog != null && renameDialog?.activity != null) {
                renameDialog?.activity?.runOnUiThread(NameExistsRunnable(this))
            }
        }

    }


    /**
     * Renames on disk first. Only if that succeeds does it update the dialog, the host activity,
     * the media scanner and the list entry at position.
     */
    fun renameItem(
        newName: String,
        fileManagerItem: FileManagerItem,
        position: Int
    ) {
        val path = fileManagerItem.path
        val fileToRename = File(path)
        // The new path is the old path with its trailing name cut off and newName appended.
        // Example: /x/Download/a.mp4 with name a.mp4 and newName b.mp4 gives /x/Download/b.mp4.
        // This requires path to end with name.
        val newNameFile =
            File(
                fileManagerItem.path.substring(
                    0,
                    fileManagerItem.path.length - fileManagerItem.name.length
                ) + newName
            )
        // A rename that fails on disk leaves the list as it was and says so.
        if (!fileToRename.renameTo(newNameFile)) {
            Toast.makeText(context, R.string.files_rename_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // renameDialog must be non-null here, or !! throws. It is dismissed only after the disk
        // rename worked, so a failed rename leaves the dialog open.
        renameDialog!!.dismiss()
        // A renamed folder has its media rescanned under the new path.
        if (newNameFile.isDirectory) {
            DirectoryMapCache(context)
            FileManager().scanFolderMedia(context, newNameFile.path)
        }
        val fragment = (callbacks as FileManagerFragment)
        // The hosting activity, when present, must implement PathListener. It is told the current
        // folder and the new name.
        val pathListener = fragment.activity as PathListener?
        pathListener?.onPathChosen(fragment.currentPath, newName)
        // path and relativePath are rebuilt by cutting the old name's length off their ends. So
        // name must still hold the old name at this point, and it is updated only afterwards. path
        // is then replaced again with the File's own path.
        items[position].path =
            items[position].path.substring(0, items[position].path.length - items[position].name.length) + newName
        items[position].relativePath =
            items[position].relativePath.substring(0, items[position].relativePath.length - items[position].name.length) + newName
        // Both paths are scanned, so the scanner sees the new file and the vanished old one.
        scanMediaFile(newNameFile.path)
        scanMediaFile(path)
        items[position].name = newNameFile.name
        items[position].path = newNameFile.path
        notifyItemChanged(position)
        App.filesChanged.postValue(Unit)
    }

    /**
     * Deletes the item at position from disk, then from the list. A folder's direct files are
     * scanned and deleted here, and its subfolders go through deleteRecursively. The folder itself
     * is deleted last, because File.delete removes only empty directories. Each file's scan
     * broadcast is sent just before it is deleted.
     */
    override fun onDeleteConfirmed(position: Int) {
        val db = KoinHelper.get<Database>()
        val f = File(items[position].path)
        if (f.name != null) {
            // Local notifications stored for this file name are removed through the database
            // first.
            FileUtils.deleteLocalNotificationForFile(context, f.name, db)
        }
        val fileToDelete = File(items[position].path)
        if (fileToDelete.isDirectory) {
            for (child in fileToDelete.listFiles() ?: emptyArray()) {
                if (child.isDirectory) {
                    deleteRecursively(child)
                } else {
                    scanMediaFile(child.path)
                    child.delete()
                }
            }
            fileToDelete.delete()
        } else {
            scanMediaFile(items[position].path)
            fileToDelete.delete()
            // If the plain delete left the file in place, the canonical path is tried next. As a
            // last step, Context.deleteFile removes a file of that name from the app's private
            // files directory.
            if (fileToDelete.exists()) { //and maybe one more attempt
                try {
                    fileToDelete.canonicalFile.delete()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (fileToDelete.exists()) {
                    context.applicationContext.deleteFile(fileToDelete.name)
                }
            }
        }
        // filesChanged is posted before the row is removed. notifyDataSetChanged then rebinds
        // every row, which refreshes the positions captured by the remaining rows' listeners.
        App.filesChanged.postValue(Unit)
        items.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * directory. A null listFiles result counts as empty, and a missing file is left alone.
     */
    fun deleteRecursively(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                for (child in file.listFiles() ?: emptyArray()) {
                    if (child.isDirectory) {
                        deleteRecursively(child)
                    } else {
                        scanMediaFile(child.path)
                        child.delete()
                    }
                }
            }
            file.delete()
        }
    }

    /**
     * Splits items into folders and files and sorts each group with the same FileComparator mode.
     * The two groups are then joined so that folders always come first.
     */
    fun sortItems(sortType: SortOrder) {
        val dirs = ArrayList<FileManagerItem>()
        val files = ArrayList<FileManagerItem>()
        for (i in items) {
            if (i.extension == "folder")
                dirs.add(i)
            else files.add(i)
        }

        val dirsSorted = when (sortType) {
            SortOrder.NAME -> dirs.sortedWith(FileComparator(FileComparator.MODE_BY_NAME_ASC))
            SortOrder.NAME_DESC -> dirs.sortedWith(FileComparator(FileComparator.MODE_BY_NAME_DESC))
            SortOrder.DATE -> dirs.sortedWith(FileComparator(FileComparator.MODE_BY_DATE_ASC))
            SortOrder.DATE_DESC -> dirs.sortedWith(FileComparator(FileComparator.MODE_BY_DATE_DESC))
            SortOrder.SIZE -> dirs.sortedWith(FileComparator(FileComparator.MODE_BY_SIZE_ASC))
            SortOrder.SIZE_DESC-> dirs.sortedWith(FileComparator(FileComparator.MODE_BY_SIZE_DESC))
        }

        val filesSorted = when (sortType) {
            SortOrder.NAME -> files.sortedWith(FileComparator(FileComparator.MODE_BY_NAME_ASC))
            SortOrder.NAME_DESC -> files.sortedWith(FileComparator(FileComparator.MODE_BY_NAME_DESC))
            SortOrder.DATE -> files.sortedWith(FileComparator(FileComparator.MODE_BY_DATE_ASC))
            SortOrder.DATE_DESC -> files.sortedWith(FileComparator(FileComparator.MODE_BY_DATE_DESC))
            SortOrder.SIZE -> files.sortedWith(FileComparator(FileComparator.MODE_BY_SIZE_ASC))
            SortOrder.SIZE_DESC -> files.sortedWith(FileComparator(FileComparator.MODE_BY_SIZE_DESC))
        }

        var result : List<FileManagerItem> = dirsSorted + filesSorted

        // items is replaced by a new list and nothing is notified here, so callers must refresh
        // the view. Any holder of the old list keeps the old order.
        items = ArrayList(result)

    }

    /**
     * Dispatches by type. PDFs go to PdfViewerActivity, and audio and video go to the fragment's
     * player with the matching sibling list. Archives are unpacked beside themselves, images open
     * in ImagesActivity, and anything else opens in an external viewer. Only the video branch
     * checks App.processingFileName.
     */
    fun openItem(position: Int) {
        val mediaType = getItemMimeType(items[position])
        if (items[position].extension == "pdf") {
            val fragment = (callbacks as FileManagerFragment)
            fragment.startActivity(
                Intent(fragment.activity, PdfViewerActivity::class.java)
                    .putExtra("fileKey", items[position].path)
                    .putExtra("fileName", items[position].name)
            )
            return
        }
        if (mediaType != "video/*") {
            if (mediaType == "audio/*") {
                val audios = ArrayList<FileManagerItem>()
                for (i in items) {
                    if (getItemMimeType(i) == "audio/*") {
                        audios.add(i)
                    }
                }
                // The index counts only audio items. With items [img, a1, a2] and a2 clicked,
                // audios is [a1, a2] and the index is 1.
                val index: Int = audios.indexOf(items[position])
                (callbacks as FileManagerFragment).openItem(audios, index)
                return
            }
            val file: File = File(items[position].path)
            // The extension is taken from the file URI, not from the item's extension field.
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.toUri().toString())
            if ((extension == "rar") || (extension == "tar") || (extension == "zip")) {
                // The archive is unpacked into its own folder, and a failure is only logged.
                var unzippedName: String? = null
                try {
                    unzippedName = FileManager().unzipArchive(file, file.parentFile, context)
                    DirectoryMapCache(context)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // unzippedName stays null if unpacking threw.
                scanMediaFile(file.parent + "/" + unzippedName)
                // currentPath is the parent path relative to external storage, keeping its leading
                // slash. With storage at /storage/emulated/0, the parent
                // /storage/emulated/0/Download becomes /Download. This cut is only meaningful if
                // the archive lies under external storage.
                val path = Environment.getExternalStorageDirectory().toString() + "/"
                val currentPath = file.parent.substring(path.length - 1)
                val fragment = (callbacks as FileManagerFragment)
                // The fragment then reopens that folder so the unpacked entries appear.
                if (fragment.listener != null && fragment.activity != null) {
                    fragment.listener?.openDirectory(currentPath, null)
                }
            } else {
                if (getItemMimeType(items[position]) == "image/*") {
                    // Every image in list order is passed, and pos is the clicked image's index
                    // among them, or 0 if it is not found. Example: [a.jpg, v.mp4, b.jpg] with
                    // b.jpg clicked gives paths [a.jpg, b.jpg] and pos 1.
                    val images = items
                    val imagePaths = ArrayList<String>()
                    for (i in images.indices) {
                        if (getItemMimeType(images[i]) == "image/*") {
                            imagePaths.add(images[i].path)
                        }
                    }
                    val currentImagePath = items[position].path
                    var pos = 0
                    for (i in imagePaths.indices) {
                        if (imagePaths[i] == currentImagePath) {
                            pos = i
                            break
                        }
                    }

                    context.startActivity(ImagesActivity.createIntent(
                        context,
                        imagePaths.map { getFileUri(File(it), context).toString() },
                        pos
                    ))
                } else {
                    // setDataAndType is needed because setting the type alone would clear the URI
                    // given to the constructor. The read grant lets the receiving app read that
                    // URI.
                    val target = Intent(Intent.ACTION_VIEW, getFileUri(file, context))
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    target.setDataAndType(getFileUri(file, context), mediaType)
                    val db =
                        KoinHelper.get<Database>()
                    val f = File(items[position].path)
                    // Opening a file also clears any stored local notification for it.
                    if (f.name != null) {
                        FileUtils.deleteLocalNotificationForFile(context, f.name, db)
                    }
                    try {
                        context.startActivity(target)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            return
        }
        // A video that is still being processed cannot be opened.
        if (App.processingFileName == items[position].name) {
            Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT).show()
            return
        }
        val videos = ArrayList<FileManagerItem>()
        for (i in items) {
            if (getItemMimeType(i) == "video/*") {
                videos.add(i)
            }
        }
        // As with audio, the index counts only video items in list order.
        val index: Int = videos.indexOf(items[position])
        (callbacks as FileManagerFragment).openItem(videos, index)
    }

    /**
     * Shows FileActionDialog for the item at position with indexOfShareAction. context must be a
     * MainActivity here.
     */
    fun showSharingDialog(indexOfShareAction: Int, position: Int) {
        FileActionDialog.newInstance(items[position],
            indexOfShareAction
        ).show((context as MainActivity).supportFragmentManager, "dialog_fragment_tag_confirm_sharing")
    }

    /**
     * Asks the system media scanner, by broadcast, to rescan a single file path. It is used for
     * added, renamed and deleted files alike.
     */
    fun scanMediaFile(filePath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.parse("file://$filePath")
        context.sendBroadcast(mediaScanIntent)
    }

    /**
     * Receives the directory's collected file paths from FileManager.collectDirectoryFiles. The
     * rename finishes in RenameDirectoryRunnable on the UI thread. If the fragment has lost its
     * activity, the rename is dropped.
     */
    override fun onDirectoryFilesCollected(filePaths: List<String>, newName: String, fileManagerItem: FileManagerItem, position: Int) {
        val fragment = callbacks as FileManagerFragment
        if (fragment.activity != null) {
            fragment.requireActivity().runOnUiThread(RenameDirectoryRunnable(fragment, newName, fileManagerItem, position, filePaths))
        }
    }


}
