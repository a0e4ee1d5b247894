/*
 * Holds the display-ready values for one download row that DownloadItemViewHolder binds. Progress
 * and remaining time arrive as preformatted text, alongside a raw percent.
 */
package app.downloads.mvp.item

import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState

data class DownloadViewObject(
        val id: Long,
        val url: String,
        val title: String,
        val extension: String,
        val status: DownloadState,
        val progressPercent: Int,
        val progress: String,
        val remainingTime: String,
        val needConvert: Boolean
)
