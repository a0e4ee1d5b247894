/*
 * The upstream is collected again each time this flow is collected, and one count is emitted per
 * list.
 */
package app.main

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each list of stored downloads into the number of downloads not finished yet, for the
 * downloads tab badge.
 */
class UnfinishedDownloadsCountFlow(
    private val upstream: Flow<List<DownloadEntity>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Every entry whose status is not SUCCESS is counted, and an empty list emits 0.
        upstream.collect { downloads ->
            collector.emit(downloads.count { it.status != DownloadsManager.DownloadState.SUCCESS })
        }
    }
}
