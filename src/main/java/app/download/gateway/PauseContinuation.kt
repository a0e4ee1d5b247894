package app.download.gateway

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pauses the fetch download only when the given id is the row being downloaded.
 */
class PauseContinuation(val collector: FlowCollector<Unit>, val gateway: DownloadGateway, val downloadId: Long) {
    suspend fun invoke() {
        if (gateway.status.id == downloadId) {
            gateway.fetch.pause(
                gateway.downloadId
            )
        }
        collector.emit(Unit)
    }
}
