/*
 * Turns each requested download DTO into a new PENDING DownloadEntity with zero sizes and a
 * remaining time of -1. It stores the whole batch in one call to the download DAO, then emits a
 * single Unit to the collector once that insert has returned.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import com.example.savefromNew.common.service.downloads.DownloadsManager
import kotlinx.coroutines.flow.FlowCollector

class AddDownloadsCoroutine(
    private val downloads: List<DownloadsManager.DownloadDto>,
    private val manager: DownloadsManager,
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        val downloads = downloads.map {
            DownloadEntity(
                status = DownloadsManager.DownloadState.PENDING,
                downloadedSize = 0,
                totalSize = 0,
                remainingTime = -1,
                url = it.url,
                domain = it.domain,
                name = it.name,
                extension = it.extension,
                hasAudio = it.hasAudio,
                needConvert = it.needConvert,
            )
        }
        manager.database.getDownloadDao().insertAll(downloads)
        collector.emit(Unit)
    }
}
