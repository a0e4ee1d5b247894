/*
 * Builds a DownloadItemViewHolder for a given parent, so that it can be passed wherever a
 * (ViewGroup) -> DownloadItemViewHolder function is expected.
 */
package app.downloads.mvp.item

import android.view.ViewGroup

object DownloadItemFactory: (ViewGroup) -> DownloadItemViewHolder {

    override fun invoke(
            parent: ViewGroup
    ): DownloadItemViewHolder {
        return DownloadItemViewHolder(parent)
    }
}
