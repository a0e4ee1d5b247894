/*
 * Logs one analytics event for a download's status, then emits a single Unit so the flow goes on
 * whether or not anything was logged. The status picks a string resource id as the event name, and
 * the event parameters come from the entity's domain site code, size, extension and conversion
 * flag.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import app.util.getSiteCode
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import kotlinx.coroutines.flow.FlowCollector

class SendEventFlow(
    val entity: DownloadEntity,
    val manager: DownloadsManager
) : suspend (FlowCollector<Unit>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        val id = when (entity.status) {
            DownloadState.SUCCESS -> R.string.event_app_download_finish
            DownloadState.ERROR -> R.string.event_app_download_error
            DownloadState.RUNNING -> R.string.event_app_download_start
            else -> -1
        }
        // -1 marks statuses with no event, such as PENDING, so nothing is logged for them.
        if (id != -1) {
            manager.analyticsManager.logEvent(
                id,
                hashMapOf(
                    "domain" to entity.domain.getSiteCode(),
                    "file_size" to entity.totalSize,
                    "file_format" to entity.extension,
                    "need_convert" to entity.needConvert,
                )
            )
        }
        collector.emit(Unit)
    }
}
