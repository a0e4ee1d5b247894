/*
 * Binds a RecyclerView list in which each row holds a first gallery tile, an optional second tile
 * and a date header shown where the date changes. onCreateViewHolder inflates one row layout, and
 * VideoViewHolder attaches the tap listeners once. onBindViewHolder then resets each piece of row
 * state: the one-shot highlight, checkbox marks from selectedItems and App.isSelectionMode,
 * thumbnails, the header, and the menu and long-click listeners. Thumbnails are loaded through
 * Glide, and audio files first look up their album art in MediaStore. Popup menu choices and
 * playback are logged to analytics, and playback is then passed to the optional
 * ItemActionListener.
 */
package app.gallery.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContentUris
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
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

/**
 * The adapter reads items directly on each bind, and the property setter does nothing else, so a
 * caller that replaces items must notify the adapter itself.
 */
class VideoAdapter
constructor(private val context: Context,
            private val activity: Activity,
            val thumbnailHeight: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    // Each entry is one row. first is always shown, second may be null, which hides the second
    // tile, and date groups rows under a header.
    var items: List<GalleryItem> = emptyList()
    // Formatted once at construction with the same pattern used to compare row dates, so only a
    // date matching this exact string becomes the Today label.
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    // This is the current time minus 86,400,000 ms (24 × 60 × 60 × 1000), formatted the same way.
    // Both labels are fixed to the day the adapter was created.
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
    // Holds the name of a file to flash once. onBindViewHolder clears it on the first row whose
    // first or second name matches, so later rebinds do not replay the highlight.
    var highlightedName: String = ""

    // Koin resolves AnalyticsManager on the first access of value, with synchronized
    // initialisation so that concurrent first reads get one instance.
    private val analyticsLazy: Lazy<AnalyticsManager> = activity.inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // When this is null, playItem still logs analytics but nothing is played.
    var listener: ItemActionListener? = null

    // Records checked tiles as a position plus a column flag: true marks the first tile of that
    // row and false marks the second, matched through SelectedItem equality.
    val selectedItems = mutableListOf<SelectedItem>()

    override fun getItemCount() = items.size

    // Every position uses the same single row layout.
    override fun getItemViewType(position: Int) = 0

    interface ItemActionListener
    {
        fun onItemSelected(item: FileManagerItem)

        fun onItemDeselected(item: FileManagerItem)

        fun onDelete(item: FileManagerItem)

        fun onPlay(item: FileManagerItem)

        fun onRename(item: FileManagerItem, checked: Boolean)

        fun onShowFileActions(item: FileManagerItem, isVideo: Boolean)
    }

    // Holders are recycled, so every visibility, image and listener is set again here rather than
    // carried over from the row bound before.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        val holder = (holder as VideoViewHolder)

        // Uses the holder's current adapter position instead of the position parameter. The
        // selection and header checks below use the same value.
        val item = items[holder.absoluteAdapterPosition]

        // Both highlight backgrounds are hidden first so that a recycled holder does not keep
        // another row's highlight. fadeOutDelayed shows the matching one again.
        holder.rightDownloadedBg.visibility = View.GONE
        holder.leftDownloadedBg.visibility = View.GONE

        // The first column is checked before the second, so if both names match, only the left
        // background fades.
        if (item.first.name == highlightedName)
        {
            highlightedName = ""
            holder.fadeOutDelayed(holder.leftDownloadedBg)
        }
        else if (item.second?.name == highlightedName)
        {
            highlightedName = ""
            holder.fadeOutDelayed(holder.rightDownloadedBg)
        }

        // Selection mode is a global flag on App, so every bound row shows or hides both
        // checkboxes together. setSecondVisible later hides the second checkbox when the row has
        // no second file.
        if (App.isSelectionMode)
        {
            holder.firstCheckbox.visibility = View.VISIBLE
            holder.secondCheckbox.visibility = View.VISIBLE
            // For example, with SelectedItem(3, true) in the list, row 3 shows its first checkbox
            // checked and its second unchecked.
            if (selectedItems.contains(SelectedItem(holder.absoluteAdapterPosition, true)))
            {
                holder.firstCheckbox.setImageResource(R.drawable.ic_checked_converter)
            }
            else
            {
                holder.firstCheckbox.setImageResource(R.drawable.ic_unchecked_converter)
            }
            if (selectedItems.contains(SelectedItem(holder.absoluteAdapterPosition, false)))
            {
                holder.secondCheckbox.setImageResource(R.drawable.ic_checked_converter)
            }
            else
            {
                holder.secondCheckbox.setImageResource(R.drawable.ic_unchecked_converter)
            }
        }
        else
        {
            holder.firstCheckbox.visibility = View.GONE
            holder.secondCheckbox.visibility = View.GONE
        }

        holder.loadThumbnail(holder.firstImage, holder.firstTitle, item.first)

        if (item.second != null)
        {
            holder.setSecondVisible(true)
            holder.loadThumbnail(holder.secondImage, holder.secondTitle, item.second!!)
        }
        else
        {
            holder.setSecondVisible(false)
        }

        // A header appears on the first row of each run of equal non-empty dates. With dates A, A,
        // B, rows 0 and 2 get headers and row 1 hides its header.
        if (((holder.absoluteAdapterPosition == 0 || items[holder.absoluteAdapterPosition - 1].date != item.date) && item.date.isNotEmpty()))
        {
            holder.date.visibility = View.VISIBLE
            // Dates equal to the strings built at construction become Today or Yesterday; any
            // other date is shown as stored.
            holder.date.text = if (item.date == todayDate) context.getString(R.string.today) else if (item.date == yesterdayDate) context.getString(R.string.yesterday) else item.date
        }
        else
        {
            // Row 0 always keeps its header view visible, left blank when it has no date, while
            // later rows without a new date hide it.
            if (holder.absoluteAdapterPosition == 0)
            {
                holder.date.visibility = View.VISIBLE
                holder.date.text = ""
            }
            else
            {
                holder.date.visibility = View.GONE
            }
        }

        // Both image heights are set from the constructor value on every bind, so all recycled
        // holders get the same thumbnail height.
        holder.firstImage.layoutParams.height = thumbnailHeight
        holder.secondImage.layoutParams.height = thumbnailHeight

        // The menu and long-click listeners are created anew with the holder on every bind. The
        // tap listeners, by contrast, are attached only once in the holder's init.
        holder.firstMenu.setOnClickListener(MenuClickListener(holder))
        holder.secondMenu.setOnClickListener(MenuClickListener(holder))

        holder.firstImage.setOnLongClickListener(ItemLongClickListener(holder))
        holder.firstTitle.setOnLongClickListener(ItemLongClickListener(holder))
        holder.secondImage.setOnLongClickListener(ItemLongClickListener(holder))
        holder.secondTitle.setOnLongClickListener(ItemLongClickListener(holder))
    }

    // The row is inflated with attachToRoot set to false because RecyclerView adds the view
    // itself. viewType is ignored since there is only one type.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_gallery_videos, parent, false))

    // It is declared as an inner class so that it can read the adapter's context, items, listener
    // and analytics directly.
    inner class VideoViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
    {
        val firstImage: ImageView = rootView.findViewById(R.id.firstImage)
        val firstTitle: TextView = rootView.findViewById(R.id.firstTitle)
        val firstCheckbox: ImageView = rootView.findViewById(R.id.firstCheckbox)
        val firstMenu: ImageView = rootView.findViewById(R.id.firstMenu)

        val secondImage: ImageView = rootView.findViewById(R.id.secondImage)
        val secondTitle: TextView = rootView.findViewById(R.id.secondTitle)
        val secondCheckbox: ImageView = rootView.findViewById(R.id.secondCheckbox)
        val secondMenu: ImageView = rootView.findViewById(R.id.secondMenu)

        val rightDownloadedBg: View = rootView.findViewById(R.id.rightDownloadedBg)
        val leftDownloadedBg: View = rootView.findViewById(R.id.leftDownloadedBg)

        val date: TextView = rootView.findViewById(R.id.date)

        init
        {
            firstImage.setOnClickListener(FirstImageClickListener(this, this@VideoAdapter))
            firstTitle.setOnClickListener(FirstTitleClickListener(this, this@VideoAdapter))
            secondImage.setOnClickListener(SecondImageClickListener(this, this@VideoAdapter))
            secondTitle.setOnClickListener(SecondTitleClickListener(this, this@VideoAdapter))
            firstCheckbox.setOnClickListener(FirstCheckboxClickListener(this, this@VideoAdapter))
            secondCheckbox.setOnClickListener(SecondCheckboxClickListener(this, this@VideoAdapter))
        }

        // Shows the view at full alpha and holds it for 3000 ms. It then fades to transparent over
        // 1000 ms and sets the view to GONE, about four seconds after the call.
        fun fadeOutDelayed(view: View)
        {
            view.visibility = View.VISIBLE
            val anim = AlphaAnimation(1.0f, 0.0f)
            anim.startOffset = 3000
            anim.duration = 1000
            anim.setAnimationListener(object : Animation.AnimationListener
            {
                override fun onAnimationRepeat(animation: Animation?)
                {
                }

                override fun onAnimationEnd(animation: Animation?)
                {
                    // Without this step the view would reappear when the animation ends, because
                    // AlphaAnimation does not keep its end state by default.
                    view.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?)
                {
                }
            })

            view.startAnimation(anim)
        }

        // Logs a storage file menu event tagged with the video storage place, the given file
        // format and the chosen option name.
        fun trackMenuAction(menuId: Int, fileFormat: String)
        {
            // An unknown id is not thrown; the exception object itself is logged as the option
            val option = when (menuId)
            {
                R.id.tv_share -> "share"
                R.id.tv_rename -> "rename"
                R.id.tv_delete -> "delete"
                else -> IllegalArgumentException()
            }

            analyticsLazy.value.logEvent(
                R.string.event_storage_file_menu,
                mapOf("storage_place" to "video",
                      "file_format" to fileFormat,
                      "menu_option" to option))
        }

        // Centre-crops and then rounds the corners using the gallery_corner dimension with no
        // margin. Audio entries try MediaStore album art, and every other entry is loaded from its
        // path with the video placeholder.
        fun loadThumbnail(image: ImageView, title: TextView, item: FileManagerItem)
        {
            val options = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(),
                RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0)))
            title.text = item.name

            if (item.itemMimeType == "audio/*")
            {
                val file = File(item.path)

                val uri = try
                {
                    val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                    // Matches music rows whose DATA column equals the file's absolute path, which
                    // is passed as a bound argument rather than built into the string.
                    val selection = (MediaStore.Audio.Media.IS_MUSIC + "=1") + " AND " + MediaStore.Audio.Media.DATA + " = ?"

                    val cursor = context.contentResolver.query(uri, projection, selection, arrayOf(file.absolutePath), null)

                    if (cursor != null && cursor.count > 0)
                    {
                        cursor.moveToFirst()
                        val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))

                        val albumUri = Uri.parse("content://media/external/audio/albumart")
                        val finalUri = ContentUris.withAppendedId(albumUri, albumId)
                        cursor.close()

                        finalUri
                    }
                    else
                    {
                        // The cursor is closed on both branches, and a null cursor or an empty
                        // result yields Uri.EMPTY.
                        cursor?.close()
                        Uri.EMPTY
                    }
                }
                catch (e: SQLiteException)
                {
                    // A query failure also yields Uri.EMPTY, which sends the tile to the default
                    // audio image.
                    Uri.EMPTY
                }

                if (uri != Uri.EMPTY) Glide.with(context).asDrawable().load(uri).placeholder(R.drawable.img_audio_default).apply(options).into(image)

                // The default audio image is loaded when no album URI was found, or when the view
                // holds no drawable right after the album request.
                if (image.drawable == null || uri == Uri.EMPTY)
                {
                    Glide.with(context).load(R.drawable.img_audio_default).apply(options).into(image)
                }
            }
            else
                Glide.with(context).load(item.path).placeholder(R.drawable.img_video_default).apply(options).into(image)
        }

        // Toggles the second tile's menu, image and title. Its checkbox changes only in selection
        // mode, because outside that mode onBindViewHolder has already hidden both checkboxes.
        fun setSecondVisible(visible: Boolean)
        {
            secondMenu.visibility = if (visible) View.VISIBLE else View.GONE
            secondImage.visibility = if (visible) View.VISIBLE else View.GONE
            secondTitle.visibility = if (visible) View.VISIBLE else View.GONE

            if (App.isSelectionMode)
                secondCheckbox.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @SuppressLint("InflateParams")
        fun showPopupMenu(view: View)
        {
            // The row is looked up from the holder's current position at the moment the menu
            // opens.
            val item = items[absoluteAdapterPosition]
            val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val rootView = inflater.inflate(R.layout.popup_gallery, null)
            val popupMenu = PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupMenu.isFocusable = true
            popupMenu.elevation = 10.0f
            popupMenu.showAsDropDown(view)

            // An anchor in the first column picks item.first; any other view picks item.second.
            // That value is non-null whenever the second tile is visible, because setSecondVisible
            // hides it for rows without a second file.
            val file = if (view == firstMenu || view == firstImage || view == firstTitle) item.first else item.second!!

            rootView.findViewById<TextView>(R.id.tv_share).setOnClickListener(
                ShareClickListener(this@VideoAdapter, file, this, popupMenu))
            rootView.findViewById<TextView>(R.id.tv_rename).setOnClickListener(
                RenameClickListener(this@VideoAdapter, file, this, popupMenu))
            rootView.findViewById<TextView>(R.id.tv_delete).setOnClickListener(
                DeleteClickListener(this@VideoAdapter, file, this, popupMenu))
        }

        // Logs a play event with the file's extension before handing the item to the listener.
        fun playItem(item: FileManagerItem)
        {
            analyticsLazy.value.logEvent(
                R.string.event_storage_file_play,
                mapOf("storage_place" to "video",
                      "file_format" to item.extension))
            listener?.onPlay(item)
        }
    }
}
