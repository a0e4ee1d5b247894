/*
 * A flow body that merges a DownloadStatus into a loaded download entity and stores the result. It
 * copies the entity with the status's state, sizes, remaining time and extension, writes the copy
 * through the DAO insert, and then emits it. SaveStatusMapper runs it for each non-null entity it
 * loads.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadStatus
import kotlinx.coroutines.flow.FlowCollector

class UpdateEntityFlow(
    val item: DownloadEntity,
    val status: DownloadStatus,
    val manager: DownloadsManager
) : suspend (FlowCollector<DownloadEntity?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DownloadEntity?>) {
        // rowId is set explicitly after copy(), so the written entity keeps the loaded row's id.
        val newEntity = item.let {
            // Fields the status does not carry, such as url and name, keep the loaded entity's
            // values.
            it.copy(
                status = status.status,
                downloadedSize = status.downloadedSize,
                totalSize = status.totalSize,
                remainingTime = status.remainingTime,
                extension = status.extension
            ).also { res ->
                res.rowId = it.rowId
            }
        }
        manager.database.getDownloadDao().insert(newEntity)
        // The entity just written is emitted, so downstream sees exactly the stored values.
        collector.emit(newEntity)
    }
}
