package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class StatusSubscriber(
    val manager: DownloadsManager
) : (DownloadStatus) -> Flow<DownloadEntity?> {
    /**
     * Loads the entity for status.id once, then writes the status values onto it. flatMapLatest
     * drops an unfinished write if a newer entity arrives.
     */
    override fun invoke(status: DownloadStatus): Flow<DownloadEntity?> {
        return flow(EntityFlowCollector(manager, status.id)::invoke)
            .flatMapLatest(StatusEventMapper(status, manager)::invoke)
    }

    class StatusEventMapper(
        val status: DownloadStatus,
        val manager: DownloadsManager
    ) : (DownloadEntity?) -> Flow<DownloadEntity?> {
        override fun invoke(item: DownloadEntity?): Flow<DownloadEntity?> {
            // A missing row emits null instead of writing anything.
            if (item == null) return flowOf(null)
            return flow(UpdateFlowCollector(item, status, manager)::invoke)
        }
    }
}
