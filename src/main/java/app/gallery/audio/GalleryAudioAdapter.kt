/*
 * Binds a list of gallery audio items to rows of a RecyclerView. Each row shows a thumbnail, a
 * name, a duration, and a date header that appears only where the date changes from the previous
 * row. The thumbnail is album art found through MediaStore, or the audio icon when none is found.
 * Selection is kept in selectedPositions by adapter position and is shown only while
 * App.isSelectionMode is set. A row's menu opens a popup whose share, rename and delete entries
 * hand the item to GalleryShare or the listener, log the choice, then close the popup. A row whose
 * name equals highlightedName briefly shows a fading "new file" layer.
 */
package app.gallery.audio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.files.model.GalleryItem
import app.util.file.itemMimeType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.android.ext.android.inject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * activity is used only to inject analytics; context supplies resources, strings, the content
 * resolver and Glide.
 */
class GalleryAudioAdapter(
    val context: Context,
    val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Implemented by BaseMediaListFragment: onDelete asks before deleting, onRename opens the
     * rename dialog.
     */
    interface GalleryItemListener {
        fun onItemSelected(item: FileManagerItem)

        fun onItemDeselected(item: FileManagerItem)

        fun onDelete(item: FileManagerItem)

        fun onPlay(item: FileManagerItem)

        /**
         * RenameClickListener, the only caller in this adapter, always passes true for checked.
         */
        fun onRename(item: FileManagerItem, checked: Boolean)

        fun onShowFileActions(item: FileManagerItem, isVideo: Boolean)
    }

    /**
     * Resolved lazily from the activity's Koin scope, so the first lookup happens on the first
     * logged menu action.
     */
    private val analytics: AnalyticsManager by activity.inject()
    /**
     * Formatted once when the adapter is built, so the Today and Yesterday labels compare against
     * that day; they match item.date only if it uses the same pattern and default locale.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    /**
     * Steps back exactly 24 hours (86,400,000 ms) from the current time before formatting.
     */
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(
        Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24)
    )
    /**
     * While null, every click callback is dropped silently.
     */
    var listener: GalleryItemListener? = null
    /**
     * Consumed by the first bound row whose name matches, so the highlight plays once.
     */
    var highlightedName: String = ""
    /**
     * A plain property: assigning a new list does not notify the adapter, so the caller must do
     * that.
     */
    var items: List<GalleryItem> = emptyList()
    /**
     * Holds adapter positions rather than items, so after the list changes a stored position
     * refers to whatever item now sits there.
     */
    val selectedPositions = mutableListOf<Int>()

    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_gallery_audios, parent, false)
        return AudioViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reads the holder's absoluteAdapterPosition rather than the position argument.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val audioViewHolder = holder as? AudioViewHolder ?: return

        //holder data set
        val item = items[audioViewHolder.absoluteAdapterPosition]

        //newFileLayer
        if (item.first.name == highlightedName) {
            // Cleared before animating, so later rebinds of this or any other row do not highlight
            // again.
            highlightedName = ""

            audioViewHolder.newFileLayer.isVisible = true

            // Fully visible for 3000 ms, then fades over 1000 ms, so the layer is gone after 4 s.
            // The listener then sets it invisible, because the alpha change alone does not persist
            // after the animation ends.
            val animation = AlphaAnimation(1.0f, 0.0f)
            animation.startOffset = 3000
            animation.duration = 1000
            animation.setAnimationListener(AutoHideAnimationListener(audioViewHolder.newFileLayer))

            audioViewHolder.newFileLayer.startAnimation(animation)
        } else {
            // Resets recycled rows, which may still show the layer from an earlier item.
            audioViewHolder.newFileLayer.isVisible = false
        }

        //audio item layout
        if (App.isSelectionMode) {
            audioViewHolder.checkbox.isVisible = true
            if (selectedPositions.contains(audioViewHolder.absoluteAdapterPosition)) {
                audioViewHolder.checkbox.setImageResource(R.drawable.ic_checked_converter)
            } else {
                audioViewHolder.checkbox.setImageResource(R.drawable.ic_unchecked_converter)
            }
        } else {
            audioViewHolder.checkbox.isVisible = false
        }

        // A local extension, so it is redefined on every bind.
        fun ImageView.loadThumbnail(
            item: FileManagerItem
        ) {
            // Center-crops the image, then rounds its corners with the gallery_corner radius in
            // pixels and a margin of 0.
            val options = MultiTransformation(
                CenterCrop(), RoundedCornersTransformation(
                    this@GalleryAudioAdapter.context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0
                )
            )

            if (item.itemMimeType == "audio/*") {
                var uri: Uri = Uri.EMPTY
                val file = File(item.path)
                try {
                    val filename = file.absolutePath
                    val contentUri: Uri =
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                    // the path is passed as an argument so quotes in file names do not break the query
                    val selection =
                        "is_music=1 AND " + MediaStore.Audio.Media.DATA + " = ?"
                    // Looks up the album id of the music row whose DATA column equals the file's
                    // absolute path.
                    val cursor: Cursor? = this@GalleryAudioAdapter.context.contentResolver.query(
                        contentUri,
                        projection,
                        selection,
                        arrayOf(filename),
                        null
                    )
                    // When several rows match, only the first is used; with no match, uri stays
                    // empty.
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val idCursor =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                        val id =
                            cursor.getLong(idCursor)
                        uri = ContentUris.withAppendedId(
                            "content://media/external/audio/albumart".toUri(), id
                        )

                        cursor.close()
                    } else {
                        cursor?.close()
                    }
                } catch (_: Exception) {
                    // Any exception from the query or cursor leaves uri empty, so the icon branch
                    // below runs.
                    uri = Uri.EMPTY
                }

                if (uri != Uri.EMPTY) {
                    Glide.with(this@GalleryAudioAdapter.context)
                        .asDrawable()
                        .load(uri)
                        .placeholder(R.drawable.ic_audio)
                        .apply(RequestOptions.bitmapTransform(options))
                        .into(this)
                }
                // Runs when no album art was found, or when the view has no drawable at this
                // point. It then loads the ic_audio resource itself, rounded the same way.
                if (drawable == null || uri == Uri.EMPTY) {
                    Glide.with(this@GalleryAudioAdapter.context)
                        .load(R.drawable.ic_audio)
                        .apply(RequestOptions.bitmapTransform(options))
                        .into(this)
                }
            } else {
                // The path is handed straight to Glide, with the audio icon as placeholder.
                Glide.with(this@GalleryAudioAdapter.context)
                    .load(item.path)
                    .placeholder(R.drawable.ic_audio)
                    .apply(RequestOptions.bitmapTransform(options))
                    .into(this)
            }
        }

        audioViewHolder.icon.loadThumbnail(item.first)
        audioViewHolder.nameView.text = item.first.name

        // Dates are grouped by comparing with the previous row. For dates [A, A, B], headers show
        // at positions 0 and 2 only.
        if (audioViewHolder.absoluteAdapterPosition == 0 || (items[audioViewHolder.absoluteAdapterPosition - 1].date != item.date)) {
            // An empty date shows an empty header at position 0 and no header elsewhere.
            if (item.date.isNotEmpty()) {
                audioViewHolder.dateView.isVisible = true
                // A date equal to today's or yesterday's formatted string is replaced by the
                // localized word; any other date is shown as it is.
                audioViewHolder.dateView.text = when (item.date) {
                    todayDate -> {
                        context.getString(R.string.today)
                    }
                    yesterdayDate -> {
                        context.getString(R.string.yesterday)
                    }
                    else -> {
                        item.date
                    }
                }
            } else if (audioViewHolder.absoluteAdapterPosition == 0) {
                audioViewHolder.dateView.isVisible = true
                audioViewHolder.dateView.text = ""
            } else {
                audioViewHolder.dateView.isVisible = false
            }
        } else {
            audioViewHolder.dateView.isVisible = false
        }

        //duration
        audioViewHolder.durationView.text = String.format(
            "%d:%02d",
            (TimeUnit.MILLISECONDS.toMinutes(items[audioViewHolder.absoluteAdapterPosition].first.duration)),
            (TimeUnit.MILLISECONDS.toSeconds(items[audioViewHolder.absoluteAdapterPosition].first.duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(items[audioViewHolder.absoluteAdapterPosition].first.duration))))

        //click listeners
        audioViewHolder.menuArea.setOnClickListener(MenuClickListener(audioViewHolder))
        // These listeners are replaced on every bind, while the item and checkbox listeners are
        // set once in the holder's init. All of them read the position when the event fires.
        audioViewHolder.viewClickArea.setOnLongClickListener(ItemLongClickListener(audioViewHolder))
    }

    internal inner class ItemClickListener(val holder: AudioViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // In select mode a tap toggles the checkbox instead of opening (playing) the item.
            if (App.isSelectionMode) {
                // Routes through CheckboxClickListener, so a row tap and a checkbox tap change the
                // selection the same way.
                holder.checkbox.performClick()
            } else {
                listener?.onPlay(items[holder.absoluteAdapterPosition].first)
            }
        }
    }

    internal inner class CheckboxClickListener(val holder: AudioViewHolder) : View.OnClickListener {
        /**
         * Toggles this position in selectedPositions and tells the listener. notifyItemChanged
         * then rebinds the row so the checkbox icon updates. On a MutableList<Int>, remove drops
         * the value, not the element at that index.
         */
        override fun onClick(v: View?) {
            if (selectedPositions.contains(holder.absoluteAdapterPosition)) {
                selectedPositions.remove(holder.absoluteAdapterPosition)
                listener?.onItemDeselected(items[holder.absoluteAdapterPosition].first)
                notifyItemChanged(holder.absoluteAdapterPosition)
            } else {
                selectedPositions.add(holder.absoluteAdapterPosition)
                listener?.onItemSelected(items[holder.absoluteAdapterPosition].first)
                notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    internal inner class MenuClickListener(val holder: AudioViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.showPopupMenu(v)
        }
    }

    internal inner class RenameClickListener(
        val item: FileManagerItem,
        val holder: AudioViewHolder,
        val window: PopupWindow
    ) : View.OnClickListener {
        /**
         * The listener is called, then the choice is logged, then the popup is dismissed if it is
         * still showing.
         */
        override fun onClick(v: View?) {
            listener?.onRename(item, true)
            holder.trackMenuAction(R.id.tv_rename, item.extension)
            if (window.isShowing) {
                window.dismiss()
            }
        }
    }

    internal inner class DeleteClickListener(
        val item: FileManagerItem,
        val holder: AudioViewHolder,
        val window: PopupWindow
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onDelete(item)
            holder.trackMenuAction(R.id.tv_delete, item.extension)
            if (window.isShowing) {
                window.dismiss()
            }
        }
    }

    internal inner class ShareClickListener(
        val item: FileManagerItem,
        val holder: AudioViewHolder,
        val window: PopupWindow
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Uses the adapter's context, not the popup's view.
            GalleryShare.shareFile(context, item)
            holder.trackMenuAction(R.id.tv_share, item.extension)
            if (window.isShowing) {
                window.dismiss()
            }
        }
    }

    internal inner class ItemLongClickListener(val holder: AudioViewHolder) :
        View.OnLongClickListener {
        /**
         * Sends a deselect callback and returns false, so the long press is left unconsumed.
         */
        override fun onLongClick(v: View?): Boolean {
            listener?.onItemDeselected(items[holder.absoluteAdapterPosition].first)
            return false
        }
    }

    /**
     * Declared inner so it can reach items, analytics, context and the listener classes.
     */
    inner class AudioViewHolder(val view: View): RecyclerView.ViewHolder(view) {

        val viewClickArea: View = view.findViewById(R.id.viewClickAreaItem)
        val checkbox: ImageView = view.findViewById(R.id.checkbox)
        val newFileLayer: View = view.findViewById(R.id.newFileLayer)
        val icon: ImageView = view.findViewById(R.id.imageViewIcon)
        val nameView: TextView = view.findViewById(R.id.text_view_name)
        val dateView: TextView = view.findViewById(R.id.date)
        val durationView: TextView = view.findViewById(R.id.text_view_duration)
        val menuArea: View = view.findViewById(R.id.viewClickAreaMenu)

        init {
            viewClickArea.setOnClickListener(ItemClickListener(this))
            checkbox.setOnClickListener(CheckboxClickListener(this))
        }

        /**
         * Logs a storage-file-menu event with storage_place "audio", the item's extension and the
         * chosen option.
         */
        fun trackMenuAction(menuId: Int, extension: String) {
            // an unknown id is logged with an exception object as its option, nothing is thrown
            val option = when (menuId) {
                R.id.tv_rename -> "rename"
                R.id.tv_share -> "share"
                R.id.tv_delete -> "delete"
                else -> IllegalArgumentException()
            }
            analytics.logEvent(
                R.string.event_storage_file_menu,
                mapOf(
                    "storage_place" to "audio",
                    "file_format" to extension,
                    "menu_option" to option
                )
            )
        }

        @SuppressLint("InflateParams")
        fun showPopupMenu(view: View) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val customView = inflater.inflate(R.layout.popup_gallery, null)
            val popupWindow = PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.isFocusable = true
            popupWindow.elevation = 10.0f
            popupWindow.showAsDropDown(view)
            // The item is read after the popup shows, from the holder's current position. Each
            // entry's listener keeps that item and the popup so it can close it.
            val item = items[absoluteAdapterPosition].first
            customView.findViewById<TextView>(R.id.tv_share).setOnClickListener(ShareClickListener(item, this, popupWindow))
            customView.findViewById<TextView>(R.id.tv_rename).setOnClickListener(RenameClickListener(item, this, popupWindow))
            customView.findViewById<TextView>(R.id.tv_delete).setOnClickListener(DeleteClickListener(item, this, popupWindow))
        }
    }
}
