/*
 * Emits one Unit into the wrapped collector; StartDownloadMapper returns it as its flow body once
 * a fetch request has been enqueued.
 */
package app.download.gateway

import kotlinx.coroutines.flow.FlowCollector

/**
 * emit suspends until the collector has handled the Unit.
 */
class DownloadEnqueuedContinuation(val collector: FlowCollector<Unit>) {
    suspend fun invoke() {
        collector.emit(Unit)
    }
}
