/*
 * Lists the shared App.convertQueue as conversion rows, with the first entry shown as converting
 * and every later one as waiting in line. The adapter keeps no copy of its own and reads the queue
 * on each count and bind, so callers must notify it whenever the queue changes. Audio rows look up
 * their album art in MediaStore by file path and fall back to a default image. All other rows hand
 * the file path straight to Glide, with a video placeholder.
 */
package app.files.converter

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.file.itemMimeType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.App
import com.example.savefromNew.R
import java.io.File

class ConverterAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return App.convertQueue.size
    }

    /**
     * parentAdapter returns the owning adapter to code that holds only this holder, such as the
     * menu click listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.image)
        val rootView: View = view
        val formatText: TextView = view.findViewById(R.id.converterFormat)
        val titleText: TextView = view.findViewById(R.id.title)
        val sizeText: TextView = view.findViewById(R.id.size)
        val headerText: TextView = view.findViewById(R.id.header)
        val menuButton: ImageView = view.findViewById(R.id.menu)
        val statusText: TextView = view.findViewById(R.id.status)

        val parentAdapter: ConverterAdapter
            get() = this@ConverterAdapter
    }

    /**
     * Every field is read from the queue entry at the holder's adapter position, so the queue must
     * not shrink between the count and the bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).titleText.text = App.convertQueue[holder.getAdapterPosition()].name
        holder.sizeText.text = context.getString(R.string.mb_size, App.convertQueue[holder.getAdapterPosition()].sizeInMb)
        // The header appears only on row 1, above the first waiting entry, so a queue with a
        // single entry shows no header.
        holder.headerText.visibility = if (holder.getAdapterPosition() == 1) View.VISIBLE else View.GONE
        // Row 0 is the item being converted, so it has no menu. Every other row has one.
        holder.menuButton.visibility = if (holder.getAdapterPosition() == 0) View.GONE else View.VISIBLE
        // The target format is fixed, so an entry with extension "mp4" reads "mp4 to mp3".
        holder.formatText.text = App.convertQueue[holder.getAdapterPosition()].extension + " to mp3"
        holder.statusText.setText(if (holder.getAdapterPosition() == 0) R.string.converting else R.string.waiting_in_line)
        holder.menuButton.setOnClickListener(ConverterMenuClickListener(holder))
        val transformation = MultiTransformation(CenterCrop())
        if (App.convertQueue[holder.adapterPosition].itemMimeType == "audio/*") {
            val file = File(App.convertQueue[holder.adapterPosition].path)
            var albumArtUri = Uri.EMPTY
            try {
                // The query asks for the album_id of a music row whose _data column equals the
                // file's absolute path.
                val cursor: Cursor? = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf("album_id"),
                    "is_music=1 AND _data = ?",
                    arrayOf(file.absolutePath),
                    null
                )
                // If no row matches, albumArtUri stays Uri.EMPTY and the default audio image is
                // used below.
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    val albumId: Long =
                        cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
                    albumArtUri = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"), albumId
                    )
                    cursor.close()
                } else {
                    cursor?.close()
                }
            } catch (e: SQLiteException) {
                // no album art, the uri stays empty
            }
            if (albumArtUri != Uri.EMPTY) {
                Glide.with(context).asDrawable().load(albumArtUri).placeholder(R.drawable.img_audio_default).apply(RequestOptions.bitmapTransform(transformation)).into(holder.thumbnail)
            }
            // If album art was found but the view still has no drawable, this second request
            // replaces the first one on the same view. If no album art was found, it simply loads
            // the default image.
            if (holder.thumbnail.drawable == null || albumArtUri == Uri.EMPTY) {
                Glide.with(context).load(R.drawable.img_audio_default).apply(RequestOptions.bitmapTransform(transformation)).into(holder.thumbnail)
            }
        } else {
            Glide.with(context).load(App.convertQueue[holder.adapterPosition].path).placeholder(R.drawable.img_video_default).apply(RequestOptions.bitmapTransform(transformation)).into(holder.thumbnail)
        }
    }

    /**
     * The adapter has only one row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_convertet, parent, false)
        )
    }
}
