/*
 * Keeps one download's shared state: its status, the fetch download id, an action listener and a
 * flow of status updates. updateStatus sets the state and emits that same status object on an IO
 * scope. Pause and mp3 conversion run through continuation classes that read and change these
 * fields.
 */
package app.download.gateway

import android.content.Context
import android.media.MediaScannerConnection
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import com.example.savefromNew.common.service.downloads.DownloadsManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DownloadGateway(private val context: Context, @JvmField val fetch: Fetch) {

    var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Has no replay or buffer, so a status emitted while nobody collects is lost.
     */
    var statusFlow = MutableSharedFlow<DownloadsManager.DownloadStatus>()

    var status = DownloadsManager.DownloadStatus()

    var job: Job? = null

    @JvmField
    var listener: ((DownloadsManager.DownloadAction) -> Unit)? = null

    fun notifyListener(action: DownloadsManager.DownloadAction) {
        listener?.invoke(action)
    }

    /**
     * Stays -1 until a fetch download is set; pause sends this id to fetch, not the row id.
     */
    @JvmField
    var downloadId: Int = -1

    var fetchListener: FetchListener = object : AbstractFetchListener() {}

    @JvmField
    var downloadIds = mutableSetOf<Int>()

    fun scanMediaFile(downloadedFile: File) {
        if (downloadedFile.exists()) {
            MediaScannerConnection.scanFile(
                context, arrayOf(downloadedFile.toString()), null, null
            )
            // scanFile returns before the scan finishes, so the files-changed run on the main
            // thread may come before the scan completes.
            CoroutineScope(Dispatchers.Main).launch {
                FilesChangedCoroutine().run()
            }
        }
    }

    fun updateStatus(state: DownloadsManager.DownloadState) {
        status.status = state
        scope.launch {
            statusFlow.emit(status)
        }
    }

    /**
     * Pauses the download of row id when it is the one running; emits once when done.
     */
    fun pause(id: Long): Flow<Unit> = flow {
        PauseContinuation(this, this@DownloadGateway, id).invoke()
    }

    /**
     * Converts sourceFile to mp3File with the given ffmpeg command, then reports the result.
     */
    fun convertToMp3(command: String, mp3File: File, sourceFile: File) {
        ConvertToMp3Continuation(command, this, mp3File, sourceFile).invoke()
    }
}
