/*
 * Maps a breadcrumb row index to a path element by integer division, so rows 4 and 5 both open
 * element 2. The position is captured at construction.
 */
package app.filemanager.ui

import android.view.View

/**
 * A breadcrumb row was tapped: row [position] shows element position / 2 (an arrow row belongs to
 * the element before it), whose folder is opened.
 */
class DirectoryPathItemClickListener(
    private val position: Int,
    private val adapter: DirectoryPathAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.clickListener.onDirectoryPathClicked(adapter.pathElements[position / 2].path)
    }
}
