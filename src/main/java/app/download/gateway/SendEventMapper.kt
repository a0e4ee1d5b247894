/*
 * Maps a download entity to a flow of Unit whose body is SendEventFlow, built from the entity and
 * manager. The event work therefore runs only when that flow is collected.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class SendEventMapper(
    val manager: DownloadsManager
) : (DownloadEntity?) -> Flow<Unit> {
    /**
     * A null entity still emits one Unit, so downstream always receives a value.
     */
    override fun invoke(entity: DownloadEntity?): Flow<Unit> {
        if (entity == null) return flowOf(Unit)

        return flow(SendEventFlow(entity, manager)::invoke)
    }
}
