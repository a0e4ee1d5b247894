/*
 * Starts a fetch download for one download entity through the gateway that DownloadsManager holds.
 * All setup happens when invoke is called, not when the returned flow is collected. The gateway's
 * scope and status are reset, PREPARING and a StartedAction with the cleaned name are reported,
 * earlier fetch downloads and the old listener are removed, and a request writing
 * DownloadHelper/id_name on external storage is enqueued.
 */
package app.download.gateway

import android.os.Environment
import app.download.data.DownloadEntity
import app.util.videoExtensions
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadAction
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadStatus
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import java.io.File
import java.util.regex.Pattern

/**
 * Starts the fetch download for one entity. A null entity emits a single Unit and touches nothing.
 */
class StartDownloadMapper(
    val manager: DownloadsManager
) : (DownloadEntity?) -> Flow<Unit> {
    override fun invoke(entity: DownloadEntity?): Flow<Unit> {
        if (entity == null) return flowOf(Unit)
        val gateway = manager.gateway
        val id = entity.rowId
        val link = entity.url
        val name = entity.name
        val ext = entity.extension
        val needConvert = entity.needConvert

        // The old job and scope are cancelled first so work from the previous download stops. A
        // cancelled scope cannot launch again, so a fresh one replaces it.
        gateway.job?.cancel()
        gateway.scope.cancel()
        gateway.scope = CoroutineScope(Dispatchers.IO)
        // The status gets the entity's rowId, which also becomes the output file's prefix below.
        gateway.status = DownloadStatus(id, extension = ext)
        gateway.updateStatus(DownloadState.PREPARING)

        // Each run of non-word characters or underscores becomes one dash, and the name is cut to
        // 50 characters before the extension. For example, "My clip_01!" with "mp4" gives
        // "My-clip-01-.mp4".
        val newName = Pattern.compile("[\\W_]+").matcher(name)
            .replaceAll("-")
            .take(50)
            .plus(".$ext")
        // Conversion is requested only for video extensions, whatever the entity asks for.
        val shouldConvert = needConvert && ext in videoExtensions
        // The listener hears the cleaned name before the output path is built or the request
        // exists.
        gateway.listener?.invoke(DownloadAction.StartedAction(newName))

        // Only this one folder is created, directly under the external storage root, and only when
        // it is missing.
        val mainDir = File(Environment.getExternalStorageDirectory(), "DownloadHelper")

        if (!mainDir.exists()) {
            mainDir.mkdir()
        }

        // The status id prefix keeps files apart when two downloads clean to the same name.
        val outputFile = File(
            mainDir,
            "${gateway.status.id}_$newName"
        )

        // NetworkType.ALL lets fetch run the request over any connection type.
        val request = Request(link, outputFile.path).also {
            it.priority = Priority.HIGH
            it.networkType = NetworkType.ALL
        }

        // Every download fetch knows of is deleted first, so this request is the only one left.
        gateway.fetch.deleteAll()

        // The previous download's listener goes, so only this file's listener hears fetch.
        gateway.fetch.removeListener(gateway.fetchListener)
        // Stored on the gateway so the next start can remove exactly this listener; it carries
        // shouldConvert and the output file for its later callbacks.
        val listener = GatewayFetchListener(gateway, shouldConvert, outputFile)
        gateway.fetchListener = listener
        gateway.fetch.addListener(listener)
        // Besides the progress listener, enqueue takes RequestListener for an accepted request and
        // DownloadErrorListener for a refused one.
        gateway.fetch.enqueue(request, RequestListener(gateway), DownloadErrorListener(gateway))

        // Collecting this only emits Unit; it does not wait for the download to run or finish.
        return flow { DownloadEnqueuedContinuation(this).invoke() }
    }
}
