/*
 * Builds a DownloadItemBinding by hand for the item_download layout. It inflates the row,
 * optionally attaches it to the parent, and then looks up each required child view by its ID. It
 * matches the (LayoutInflater, ViewGroup?, Boolean) signature of generated view-binding inflate
 * methods, so it can be passed as a function value, as DownloadItemViewHolder does.
 */
package app.downloads.mvp.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DownloadItemBinding
import com.example.savefromNew.R

object DownloadItemInflater: (LayoutInflater, ViewGroup?, Boolean) -> DownloadItemBinding {

    override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
    ): DownloadItemBinding {
        // The row is always inflated detached so that inflate returns the row itself rather than
        // the parent, and it is added to the parent afterwards only when asked.
        val root = inflater.inflate(R.layout.item_download, parent, false)
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws a NullPointerException
            // before any view lookup happens.
            parent!!.addView(root)
        }
        // A failed cast to ConstraintLayout throws ClassCastException. Any required ID that is
        // missing from the layout throws a NullPointerException that names the resource, so a
        // layout edit that drops a view fails at inflation rather than on first use.
        return DownloadItemBinding(
                root = root as ConstraintLayout,
                ivMenu = root.findViewById(R.id.iv_menu) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.iv_menu)}"
                ),
                ivThumbBg = root.findViewById(R.id.iv_thumb_bg) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.iv_thumb_bg)}"
                ),
                ivThumbFg = root.findViewById(R.id.iv_thumb_fg) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.iv_thumb_fg)}"
                ),
                llStatus = root.findViewById(R.id.ll_status) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.ll_status)}"
                ),
                pbMain = root.findViewById(R.id.pb_main) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.pb_main)}"
                ),
                pbSecond = root.findViewById(R.id.pb_second) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.pb_second)}"
                ),
                rlThumb = root.findViewById(R.id.rl_thumb) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.rl_thumb)}"
                ),
                tvExtension = root.findViewById(R.id.tv_extension) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.tv_extension)}"
                ),
                tvProgress = root.findViewById(R.id.tv_progress) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.tv_progress)}"
                ),
                tvStatus = root.findViewById(R.id.tv_status) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.tv_status)}"
                ),
                tvTime = root.findViewById(R.id.tv_time) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.tv_time)}"
                ),
                tvTitle = root.findViewById(R.id.tv_title) ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.tv_title)}"
                )
        )
    }
}
