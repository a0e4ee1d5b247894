/*
 * Requeues a download by writing a PENDING copy of the entity back through the DAO, then emits
 * Unit.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.FlowCollector

class ResumeUpdateCoroutine(
    private val download: DownloadEntity,
    private val manager: DownloadsManager,
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        download.copy(
            status = DownloadsManager.DownloadState.PENDING,
        ).let {
            // The original rowId is set on the copy so the inserted entity carries the existing
            // row's id.
            it.rowId = download.rowId
            manager.database.getDownloadDao().insert(it)
        }
        collector.emit(Unit)
    }
}
