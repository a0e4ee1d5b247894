/*
 * Handles taps on the two file halves of each video row. Thumbnail and title taps go through
 * openOrToggle, which in selection mode clicks the matching checkbox, so both kinds of tap end in
 * toggleSelection. That function keys adapter.selectedItems by row position and half and informs
 * the adapter's listener. Long presses find their file through fileOf. Each popup action shares
 * the file or calls the listener, records the action, then closes the popup.
 */
package app.gallery.video

import android.view.View
import android.widget.PopupWindow
import app.gallery.audio.GalleryShare
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem

/*
 * The video list's row listeners. Each row holds a first and an optional second file; the list's
 * listener is BaseMediaListFragment.
 */

/** A tap on a thumbnail or title: in select mode it toggles that file's checkbox, else it plays. */
private fun openOrToggle(holder: VideoAdapter.VideoViewHolder, adapter: VideoAdapter, first: Boolean) {
    // App.isSelectionMode is read at tap time, so the same tap plays or selects depending on the
    // current mode.
    if (App.isSelectionMode) {
        (if (first) holder.firstCheckbox else holder.secondCheckbox).performClick()
    } else {
        // The row is looked up at its current position, not at the position it was bound with.
        val row = adapter.items[holder.absoluteAdapterPosition]
        // When the chosen half holds no file, the call returns without playing anything.
        holder.playItem((if (first) row.first else row.second) ?: return)
    }
}

/** A checkbox tap selects or deselects that file; the row is bound again to show the new icon. */
private fun toggleSelection(holder: VideoAdapter.VideoViewHolder, adapter: VideoAdapter, first: Boolean) {
    val position = holder.absoluteAdapterPosition
    val row = adapter.items[position]
    val file = (if (first) row.first else row.second) ?: return
    // The key combines row position and half; for example, the second file of row 3 gives
    // SelectedItem(3, false).
    val key = SelectedItem(position, first)
    // remove returns true when the key was present, so one call both tests for and clears a
    // selection.
    if (adapter.selectedItems.remove(key)) {
        adapter.listener?.onItemDeselected(file)
    } else {
        adapter.selectedItems.add(key)
        adapter.listener?.onItemSelected(file)
    }
    adapter.notifyItemChanged(position)
}

/** The file of the row half that [view] belongs to. */
private fun fileOf(holder: VideoAdapter.VideoViewHolder, view: View?): FileManagerItem? {
    // bindingAdapter is cast to VideoAdapter, so the holder must belong to one or the cast throws.
    val row = (holder.bindingAdapter as VideoAdapter).items[holder.absoluteAdapterPosition]
    // Any view other than the first menu, image or title maps to the second file, which may be
    // null.
    return if (view == holder.firstMenu || view == holder.firstImage || view == holder.firstTitle) row.first else row.second
}

/**
 * The four tap listeners differ only in the half they pass, and true selects the row's first file.
 */
class FirstImageClickListener(private val holder: VideoAdapter.VideoViewHolder, private val adapter: VideoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) = openOrToggle(holder, adapter, true)
}

class FirstTitleClickListener(private val holder: VideoAdapter.VideoViewHolder, private val adapter: VideoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) = openOrToggle(holder, adapter, true)
}

class SecondImageClickListener(private val holder: VideoAdapter.VideoViewHolder, private val adapter: VideoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) = openOrToggle(holder, adapter, false)
}

class SecondTitleClickListener(private val holder: VideoAdapter.VideoViewHolder, private val adapter: VideoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) = openOrToggle(holder, adapter, false)
}

/**
 * Checkbox listeners carry both direct taps and the performClick from openOrToggle into
 * toggleSelection.
 */
class FirstCheckboxClickListener(private val holder: VideoAdapter.VideoViewHolder, private val adapter: VideoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) = toggleSelection(holder, adapter, true)
}

class SecondCheckboxClickListener(private val holder: VideoAdapter.VideoViewHolder, private val adapter: VideoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) = toggleSelection(holder, adapter, false)
}

/** A row's menu icon opens the share / rename / delete popup for its file. */
class MenuClickListener(private val holder: VideoAdapter.VideoViewHolder) : View.OnClickListener {
    override fun onClick(v: View) = holder.showPopupMenu(v)
}

/**
 * A long press deselects the file. The press is not consumed, so releasing it still runs the
 * tap listener, as in the audio list.
 */
class ItemLongClickListener(private val holder: VideoAdapter.VideoViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        fileOf(holder, v)?.let { (holder.bindingAdapter as VideoAdapter).listener?.onItemDeselected(it) }
        return false
    }
}

/**
 * Each popup action does its step, records it with the matching menu id and the file's extension,
 * then dismisses the popup only if it is still showing.
 */
class ShareClickListener(
    private val adapter: VideoAdapter,
    private val file: FileManagerItem,
    private val holder: VideoAdapter.VideoViewHolder,
    private val popup: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null view returns before sharing, tracking or dismissing.
        GalleryShare.shareFile(v?.context ?: return, file)
        holder.trackMenuAction(R.id.tv_share, file.extension)
        if (popup.isShowing) popup.dismiss()
    }
}

class RenameClickListener(
    private val adapter: VideoAdapter,
    private val file: FileManagerItem,
    private val holder: VideoAdapter.VideoViewHolder,
    private val popup: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no listener the rename is skipped, but the action is still tracked and the popup
        // closed.
        adapter.listener?.onRename(file, true)
        holder.trackMenuAction(R.id.tv_rename, file.extension)
        if (popup.isShowing) popup.dismiss()
    }
}

class DeleteClickListener(
    private val adapter: VideoAdapter,
    private val file: FileManagerItem,
    private val holder: VideoAdapter.VideoViewHolder,
    private val popup: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // As with rename, a null listener skips only the delete itself.
        adapter.listener?.onDelete(file)
        holder.trackMenuAction(R.id.tv_delete, file.extension)
        if (popup.isShowing) popup.dismiss()
    }
}
