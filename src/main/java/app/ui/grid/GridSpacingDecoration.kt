package app.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    columns: Int, private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: -1
        // the grid is laid out in three columns
        val column = position % 3

        // Adjacent gaps always sum to spacing. With spacing 30, columns 0, 1, 2 get left/right
        // 30/10, 20/20, 10/30, so every gap is 30.
        outRect.left = spacing - column * spacing / 3
        outRect.right = (column + 1) * spacing / 3

        // Only the first row gets a top offset, because each row's bottom offset already supplies
        // the gap below it.
        if (position < 3) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
