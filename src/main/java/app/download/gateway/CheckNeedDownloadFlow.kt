/*
 * Picks the next queued download to start, or null, as a suspend function over a FlowCollector so
 * it can serve as a flow body; each call emits exactly one value.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import kotlinx.coroutines.flow.FlowCollector

class CheckNeedDownloadFlow(
    val list: List<DownloadEntity>
) : suspend (FlowCollector<DownloadEntity?>) -> Unit {
    // Emits the first pending download only when nothing is running, preparing or converting.
    override suspend fun invoke(collector: FlowCollector<DownloadEntity?>) {
        val foundRunning = list.firstOrNull { item ->
            item.status == DownloadState.RUNNING || item.status == DownloadState.PREPARING
        }

        val foundPending = list.firstOrNull { item ->
            item.status == DownloadState.PENDING
        }

        val foundConversion = list.firstOrNull { item ->
            item.status == DownloadState.CONVERTING
        }

        // Null covers both a busy queue and an empty one: PENDING plus CONVERTING items yield
        // null, while PENDING plus SUCCESS items yield the first PENDING item.
        if (foundRunning != null || foundConversion != null || foundPending == null) {
            collector.emit(null)
        } else {
            collector.emit(foundPending)
        }
    }
}
