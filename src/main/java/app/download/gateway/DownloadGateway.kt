package app.download.gateway

import android.content.Context
import android.media.MediaScannerConnection
import com.example.savefromNew.common.service.downloads.DownloadsManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DownloadGateway(private val context: Context, val fetch: b.a.a.e) {

    var scope = CoroutineScope(Dispatchers.IO)
    /**
     * No replay or buffer: a status emitted with no collector is dropped, and emit waits for every
     * current collector.
     */
    var statusFlow = MutableSharedFlow<DownloadsManager.DownloadStatus>()

    var status = DownloadsManager.DownloadStatus()

    var job: Job? = null

    var listener: ((DownloadsManager.DownloadAction) -> Unit)? = null

    fun notifyListener(action: DownloadsManager.DownloadAction) {
        listener?.invoke(action)
    }

    var downloadId: Int = -1

    var fetchListener: b.a.a.k = object : b.a.a.b_2() {}

    var downloadIds = mutableSetOf<Int>()

    /**
     * Only an existing file is passed to the media scanner.
     */
    fun scanMediaFile(downloadedFile: File) {
        if (downloadedFile.exists()) {
            MediaScannerConnection.scanFile(
                context, arrayOf(downloadedFile.toString()), null, null
            )
            CoroutineScope(Dispatchers.Main).launch {
            }
        }
    }

    /**
     * The same status object is emitted every time, so collectors see later changes to it;
     * launching on IO means callers never wait for delivery.
     */
    fun updateStatus(state: DownloadsManager.DownloadState) {
        status.status = state
        scope.launch {
            statusFlow.emit(status)
        }
    }
}
