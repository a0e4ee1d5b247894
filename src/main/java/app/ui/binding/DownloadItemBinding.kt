/*
 * Holds one downloads-list row's views as read-only properties set by the primary constructor, so
 * a row can be filled without searching its view tree. The root is kept in a private property and
 * exposed through getRoot, typed as ConstraintLayout rather than View, so Kotlin and Java callers
 * get the narrower type.
 */
package app.ui.binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of one row of the downloads list (item_download).
 */
class DownloadItemBinding(
    root: ConstraintLayout,
    val ivMenu: ImageView,
    val ivThumbBg: ImageView,
    val ivThumbFg: ImageView,
    val llStatus: LinearLayout,
    val pbMain: ProgressBar,
    val pbSecond: ProgressBar,
    val rlThumb: RelativeLayout,
    val tvExtension: TextView,
    val tvProgress: TextView,
    val tvStatus: TextView,
    val tvTime: TextView,
    val tvTitle: TextView,
) : ViewBinding {
    private val rootView = root

    override fun getRoot(): ConstraintLayout = rootView
}
