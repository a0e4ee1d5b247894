/*
 * Shows a folder path as a breadcrumb, with names alternating with arrow separators. Element i
 * sits at row 2i and separators fill the odd rows, so three elements make five rows: name, arrow,
 * name, arrow, name. Each row gets a DirectoryPathItemClickListener built with its row position,
 * not its element index.
 */
package app.filemanager.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import com.example.savefromNew.common.model.DirectoryPathElement

class DirectoryPathAdapter(
    val pathElements: List<DirectoryPathElement>,
    val clickListener: DirectoryPathClickListener
) : RecyclerView.Adapter<PathElementViewHolder>() {

    /**
     * Callback for a tapped path element, which is handed over as a path string.
     */
    interface DirectoryPathClickListener {
        fun onDirectoryPathClicked(path: String)
    }

    // Path elements are interleaved with arrow separators
    override fun getItemCount(): Int {
        // A single element gives one row, which is also what the general formula gives.
        if(pathElements.size == 1) return pathElements.size
        return pathElements.size * 2 - 1
    }
    override fun onBindViewHolder(holder: PathElementViewHolder, position: Int) {
        // Odd rows are separators: they show only the arrow icon, with a single space as text.
        if(position % 2 != 0) {
            holder.pathText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_right, 0, 0, 0)
            holder.pathText.text = " "
        } else if(position == 0) {
            val pathName = pathElements[position].name
            holder.pathText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.pathText.text = "$pathName "
        }  else {
            // Even rows map back to their element by halving, so row 4 shows element 2. The icon
            // is cleared because a recycled separator view may still carry the arrow.
            val pathName = pathElements[position / 2].name
            holder.pathText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.pathText.text = "$pathName "
        }

        // Separators get a listener too, and each listener receives the raw row position.
        holder.pathText.setOnClickListener(DirectoryPathItemClickListener(position, this))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathElementViewHolder {
        return PathElementViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_directory_path_element, parent, false)
        )
    }


}
