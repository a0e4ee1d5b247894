/*
 * Adapts a DownloadStatus into a flow that stores it on the matching download row and emits the
 * stored entity, or null when no row has that id. It chains LoadEntityFlow into
 * UpdateEntityMapper, which picks either a plain null or UpdateEntityFlow. The DAO read and write
 * happen only when the result is collected.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class SaveStatusMapper(
    val manager: DownloadsManager
) : (DownloadStatus) -> Flow<DownloadEntity?> {
    /**
     * Loads the entity for status.id once, then writes the status values onto it. flatMapLatest
     * drops an unfinished write if a newer entity arrives.
     */
    override fun invoke(status: DownloadStatus): Flow<DownloadEntity?> {
        return flow(LoadEntityFlow(manager, status.id)::invoke)
            .flatMapLatest(UpdateEntityMapper(status, manager)::invoke)
    }

    /**
     * Keeps status and manager fixed, so every entity passed in gets the same values written.
     */
    class UpdateEntityMapper(
        val status: DownloadStatus,
        val manager: DownloadsManager
    ) : (DownloadEntity?) -> Flow<DownloadEntity?> {
        override fun invoke(item: DownloadEntity?): Flow<DownloadEntity?> {
            // A missing row emits null instead of writing anything.
            if (item == null) return flowOf(null)
            return flow(UpdateEntityFlow(item, status, manager)::invoke)
        }
    }
}
