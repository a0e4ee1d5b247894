/*
 * Holds the small listeners used by a FileManagerAdapter row. Taps and long presses capture the
 * row position at construction, and the menu listener also captures the item and a preferences
 * editor. All of them work through the adapter. Those that need the host cast adapter.callbacks to
 * FileManagerFragment, and that cast throws for any other type.
 */
package app.filemanager.ui

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import app.util.file.getMimeType
import app.util.file.itemMimeType
import app.util.getFileUri
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import java.io.File

/** Long press on a row: the same item menu as the kebab button. */
class FileLongClickListener(private val adapter: FileManagerAdapter, private val position: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.showItemMenu(position, v)
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}

/** Tap on a folder row: the list reopens inside it (path relative to the storage root). */
class FolderClickListener(private val adapter: FileManagerAdapter, private val position: Int) :
    View.OnClickListener {
    /**
     * With no listener set on the fragment the tap does nothing. The captured position must still
     * be valid for items, or indexing throws.
     */
    override fun onClick(v: View) {
        (adapter.callbacks as FileManagerFragment).listener
            ?.showDirectory(adapter.items[position].relativePath, null)
    }
}

/** Tap on a file row: opened by its type. */
class FileClickListener(private val adapter: FileManagerAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) = adapter.openItem(position)
}

/** The name given in the rename dialog is taken by another item of this folder. */
class NameExistsRunnable(private val adapter: FileManagerAdapter) : Runnable {
    override fun run() {
        // Toast.show needs a thread with a Looper, so this is meant to run on the UI thread.
        Toast.makeText(adapter.context, R.string.such_file_name_already_exists, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The item menu of one row: open, share, rename, delete, copy and move. Copy and move switch the
 * app to copy/move mode, where the host shows the paste bar.
 */
class ItemMenuClickListener(
    private val adapter: FileManagerAdapter,
    private val item: FileManagerItem,
    private val position: Int,
    private val editor: SharedPreferences.Editor
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val fragment = adapter.callbacks as FileManagerFragment
        when (menuItem.itemId) {
            R.id.action_open_with -> adapter.openItem(position)
            R.id.action_rename -> {
                // newInstance shows the dialog at once. Setting listener right after still works,
                // because OK can only be pressed later.
                val dialog = RenameDialogFragment.newInstance(adapter.fragmentManager, item, position)
                dialog.listener = adapter
                adapter.renameDialog = dialog
            }
            R.id.action_delete -> DeleteConfirmDialog(adapter, position, item.name)
                .show(adapter.fragmentManager, "dialog_fragment_tag_confirm_delete")
            // Known media types and PDF go to the app's own sharing dialog with codes 1 to 4;
            // every other type uses the system chooser.
            R.id.action_share -> when (item.itemMimeType) {
                "video/*" -> adapter.showSharingDialog(1, position)
                "audio/*" -> adapter.showSharingDialog(2, position)
                "image/*" -> adapter.showSharingDialog(3, position)
                "application/pdf" -> adapter.showSharingDialog(4, position)
                else -> {
                    val file = File(item.path)
                    val uri = file.getFileUri(adapter.context)
                    // The URI is passed both as the intent data and as EXTRA_STREAM, and the read
                    // grant lets the chosen app open it.
                    val intent = Intent(Intent.ACTION_SEND, uri)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.type = getMimeType(adapter.context, Uri.fromFile(file))
                    adapter.context.startActivity(
                        Intent.createChooser(intent, adapter.context.getString(R.string.share))
                    )
                }
            }
            R.id.action_copy, R.id.action_move -> {
                // apply writes to disk asynchronously, but other readers of the same preferences
                // see the new value at once.
                editor.putBoolean("shared_prefs_current_mode_copy_move", true).apply()
                // The boolean is true for copy and false for move.
                fragment.listener?.onCopyMoveRequested(menuItem.itemId == R.id.action_copy, item, fragment)
            }
            else -> return false
        }
        // true tells PopupMenu the click was handled; unknown ids have already returned false.
        return true
    }
}
