package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.FlowCollector

class EntityFlowCollector(
    val manager: DownloadsManager,
    val id: Long
) : SuspendFunction<FlowCollector<DownloadEntity?>> {
    /**
     * A one-shot read: it emits once and completes, so later row changes are not seen.
     */
    override suspend fun invoke(p1: FlowCollector<DownloadEntity?>) {
        val entity = manager.database.getDownloadDao().getById(id)
        p1.emit(entity)
    }
}
