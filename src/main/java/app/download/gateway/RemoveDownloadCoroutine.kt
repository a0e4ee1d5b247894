/*
 * Cancels only when the given id matches the currently tracked status id. In that case it queries
 * Fetch through a DownloadStatusListener and reports CancelledAction. For any other id it just
 * emits Unit.
 */
package app.download.gateway

import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.FlowCollector

class RemoveDownloadCoroutine(
    private val gateway: DownloadGateway,
    private val downloadId: Long,
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        if (gateway.status.id == downloadId) {
            gateway.fetch.getDownload(gateway.downloadId, DownloadStatusListener(gateway))
            gateway.notifyListener(DownloadsManager.DownloadAction.CancelledAction)
        }
        collector.emit(Unit)
    }
}
