/*
 * Holds the single text view of a breadcrumb row, used for both folder names and arrow separators.
 */
package app.filemanager.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class PathElementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pathText: TextView = itemView.findViewById(R.id.text_view_path_element)

}
