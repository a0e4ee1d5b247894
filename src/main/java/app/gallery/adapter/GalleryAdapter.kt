/*
 * Binds a list of nullable documents to square thumbnails that Glide loads with a center crop and
 * rounded corners. A date label appears above the first item of each run of equal dates, and dates
 * that match today or yesterday are shown as localized words. Callers fill the public items list,
 * and itemSize sets each thumbnail's width and height. Each holder gets its click listener once,
 * when the holder is created.
 */
package app.gallery.adapter

import android.content.ComponentCallbacks
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.files.model.DocumentModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class GalleryAdapter(@JvmField val context: Context, val itemSize: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Crops the image to fill the cell first, then rounds its corners by the gallery_corner
     * dimension.
     */
    private val transformation = MultiTransformation<Bitmap>(
        CenterCrop(),
        RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0)
    )

    /**
     * Both strings are formatted once, when the adapter is built, and yesterday is now minus
     * 86,400,000 ms. A document date becomes Today or Yesterday only when it equals one of these
     * strings exactly.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
        .format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))

    @JvmField var items = mutableListOf<DocumentModel?>()

    /**
     * The context must implement ComponentCallbacks or the cast throws, and the manager is
     * resolved only on first access.
     */
    @JvmField val analyticsLazy: Lazy<AnalyticsManager> = (context as ComponentCallbacks).inject()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageHolder = holder as ImageViewHolder
        val document = items[imageHolder.adapterPosition]

        // A null entry gets a cleared thumbnail and empty label text, and no image is loaded for
        // it.
        if (document == null) {
            imageHolder.thumbnail.setImageBitmap(null)
            imageHolder.dateLabel.text = ""
            return
        }

        // The date header is shown on the first item of each date group
        if (imageHolder.adapterPosition == 0 || (imageHolder.adapterPosition > 0 && (items[imageHolder.adapterPosition - 1] == null || items[imageHolder.adapterPosition - 1]?.date != items[imageHolder.adapterPosition]?.date))) {
            // For dates [A, A, B], positions 0 and 2 start a group. A null or empty date shows no
            // label, except at position 0, which keeps a visible but blank label.
            if (!items[imageHolder.adapterPosition]?.date.isNullOrEmpty()) {
                imageHolder.dateLabel.visibility = View.VISIBLE
                val date =
                    if (items[imageHolder.adapterPosition]?.date == todayDate) context.getString(R.string.today)
                    else if (items[imageHolder.adapterPosition]?.date == yesterdayDate) context.getString(R.string.yesterday)
                    else items[imageHolder.adapterPosition]?.date
                imageHolder.dateLabel.text = date
            } else {
                if (imageHolder.adapterPosition == 0) {
                    imageHolder.dateLabel.visibility = View.VISIBLE
                    imageHolder.dateLabel.text = ""
                } else {
                    imageHolder.dateLabel.visibility = View.GONE
                }
            }
        } else {
            if (imageHolder.adapterPosition == 0) {
                imageHolder.dateLabel.visibility = View.VISIBLE
                imageHolder.dateLabel.text = ""
            } else {
                imageHolder.dateLabel.visibility = View.GONE
            }
        }

        // The bottom margin goes only to positions past the last complete row of three. With 10
        // items the bound is 8, so only position 9 gets it, and with 9 items no position does.
        imageHolder.thumbnail.layoutParams.width = itemSize
        imageHolder.thumbnail.layoutParams.height = itemSize

        (imageHolder.thumbnail.layoutParams as LinearLayout.LayoutParams).bottomMargin =
            if (imageHolder.adapterPosition > (items.size / 3 * 3 - 1))
                context.resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)
            else 0

        // Loads the document's path with the shared transformation, so a null document or path is
        // passed to Glide as a null model.
        Glide.with(context)
            .load(items[imageHolder.adapterPosition]?.document?.path)
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(imageHolder.thumbnail)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_image, parent, false))

    inner class ImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail = itemView.findViewById<ImageView>(R.id.image)
        val dateLabel = itemView.findViewById<TextView>(R.id.tv_date)

        init {
            // The listener receives both the adapter and this holder.
            itemView.setOnClickListener(ImageClickListener(this@GalleryAdapter, this))
        }
    }
}
