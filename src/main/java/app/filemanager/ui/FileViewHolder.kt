/*
 * Holds the views of one file row, looked up once when the row is inflated, so that
 * FileManagerAdapter can fill them on every bind without new lookups. The two click areas are
 * separate views: clickAreaItem takes taps and long presses on the row, and clickAreaMenu opens
 * the item menu. Fields marked @JvmField are exposed to Java as plain fields.
 */
package app.filemanager.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val clickAreaMenu: View = itemView.findViewById(R.id.view_click_area_menu)
    @JvmField
    val clickAreaItem: View = itemView.findViewById(R.id.view_click_area_item)
    @JvmField
    val iconView: ImageView = itemView.findViewById(R.id.image_view_icon)
    @JvmField
    val maskView: ImageView = itemView.findViewById(R.id.image_view_mask)
    @JvmField
    val playView: ImageView = itemView.findViewById(R.id.image_view_play)
    val menuView: ImageView = itemView.findViewById(R.id.image_view_menu)
    @JvmField
    val nameView: TextView = itemView.findViewById(R.id.text_view_name)
    @JvmField
    val modifiedDateView: TextView = itemView.findViewById(R.id.text_view_modified_date)
    @JvmField
    val qualityView: TextView = itemView.findViewById(R.id.text_view_quality)
    @JvmField
    val sizeView: TextView = itemView.findViewById(R.id.text_view_size)
}
