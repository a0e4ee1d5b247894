/*
 * A flow body that looks up one download row by id through the DAO and emits the result, typed
 * nullable; SaveStatusMapper builds it from a status id.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.FlowCollector

class LoadEntityFlow(
    val manager: DownloadsManager,
    val id: Long
) : suspend (FlowCollector<DownloadEntity?>) -> Unit {
    /**
     * A one-shot read: it emits once and completes, so later row changes are not seen.
     */
    override suspend fun invoke(collector: FlowCollector<DownloadEntity?>) {
        val entity = manager.database.getDownloadDao().getById(id)
        collector.emit(entity)
    }
}
