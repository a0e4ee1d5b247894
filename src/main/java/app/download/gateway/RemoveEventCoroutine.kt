/*
 * Logs a download-delete analytics event built from the given entity, then emits Unit to the
 * collector.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import app.util.getSiteCode
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.FlowCollector

class RemoveEventCoroutine(
    private val manager: DownloadsManager,
    private val download: DownloadEntity,
) {

    suspend fun run(collector: FlowCollector<Unit>) {
        // The event carries the site code derived from the domain, the stored totalSize, the
        // extension and the needConvert flag.
        manager.analyticsManager.logEvent(
            R.string.event_app_download_delete,
            mapOf(
                "domain" to download.domain.getSiteCode(),
                "file_size" to download.totalSize,
                "file_format" to download.extension,
                "need_convert" to (download.needConvert)
            )
        )
        collector.emit(Unit)
    }
}
