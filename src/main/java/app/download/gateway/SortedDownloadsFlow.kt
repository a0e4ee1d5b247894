/*
 * Adapts a flow of untyped values into a flow of download lists ordered by rowId. Collecting it
 * collects the upstream through SortingCollector, which sorts a new copy of each list with
 * sortedWith and forwards that copy, so the upstream's own list keeps its order.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps an untyped upstream and re-emits each value as a list ordered by RowIdComparator.
 */
class SortedDownloadsFlow(
    private val upstream: Flow<Any?>,
) : Flow<List<DownloadEntity>> {
    override suspend fun collect(collector: FlowCollector<List<DownloadEntity>>) {
        upstream.collect(SortingCollector(collector))
    }

    class SortingCollector(
        private val collector: FlowCollector<List<DownloadEntity>>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(t: Any?) {
            // Every upstream value must be a list of DownloadEntity.
            val list = (t as List<DownloadEntity>).sortedWith(RowIdComparator())
            collector.emit(list)
        }

    }
}
