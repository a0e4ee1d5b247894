package app.download.gateway

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores the given id on the shared status before signalling the collector.
 */
class PauseContinuation(val collector: FlowCollector<Unit>, val gateway: DownloadGateway, val downloadId: Long) {
    suspend fun invoke() {
        gateway.fetch.n(
            gateway.downloadId
        )
        gateway.status.id = downloadId
        collector.emit(Unit)
    }
}
