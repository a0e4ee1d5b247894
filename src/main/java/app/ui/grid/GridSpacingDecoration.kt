/*
 * Gives every cell of a grid the same gaps. The horizontal spacing is split across the columns so
 * that the two sides facing each other always add up to one full spacing. Only the first row gets
 * a top gap.
 */
package app.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val columns: Int, private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: -1
        // the grid is laid out in the given number of columns
        val column = position % columns

        // With columns 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10, 20,
        // 30. Each inner gap is therefore 10+20 or 20+10, which is 30.
        outRect.left = spacing - column * spacing / columns
        outRect.right = (column + 1) * spacing / columns

        if (position < columns) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
