/*
 * Receives Fetch callbacks for one download and passes start, progress, pause, error and
 * completion into the DownloadGateway's shared status, listener and state updates. Progress writes
 * sizes and ETA into gateway.status, then launches a ProgressCoroutine on gateway.scope to publish
 * them. On completion the file is either reported done and media-scanned, or handed to an ffmpeg
 * MP3 conversion job when shouldConvert is set. In both cases the Fetch record is removed
 * afterwards.
 */
package app.download.gateway

import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2core.DownloadBlock
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

class GatewayFetchListener constructor(
    private val gateway: DownloadGateway,
    private val shouldConvert: Boolean,
    private val file: File,
) : AbstractFetchListener() {
    override fun onStarted(
        download: Download,
        downloadBlocks: List<DownloadBlock>,
        totalBlocks: Int,
    ) {
        // Ids in downloadIds get fetch.delete once on start, then leave the list so later starts
        // skip it.
        if (gateway.downloadIds.contains(download.id)) {
            gateway.fetch.delete(download.id)
            gateway.downloadIds.remove(download.id)
        }
        gateway.updateStatus(DownloadsManager.DownloadState.RUNNING)
    }

    /**
     * Looks up the gateway's own downloadId through a DownloadFailureListener that is also given
     * the failed download, then deletes the failed download from Fetch.
     */
    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        gateway.fetch.getDownload(gateway.downloadId, DownloadFailureListener(download, gateway))
        gateway.fetch.delete(download.id)
    }

    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        val downloaded = download.downloaded
        val total = download.total
        val name = file.name

        // Nothing is reported until at least one byte has arrived. Example: 512 of 2048 bytes
        // gives (512 * 100) / 2048 = 25. Multiplying before dividing keeps the integer result from
        // dropping to 0.
        if (downloaded > 0) {
            // Percent done; 100 when the total size is unknown
            val progress = if (total > 0) {
                gateway.status.run {
                    downloadedSize = downloaded
                    totalSize = total
                    remainingTime = etaInMilliSeconds
                }
                ((downloaded * 100L) / total).toInt()
            } else {
                gateway.status.run {
                    remainingTime = -1
                    totalSize = -1
                    downloadedSize = downloaded
                }
                100
            }
            gateway.listener?.invoke(DownloadsManager.DownloadAction.ProgressAction(name, progress))
            gateway.scope.launch {
                ProgressCoroutine(gateway).run()
            }
        }
    }

    /**
     * A pause reaches the listener as a cancellation, and only then does the state become PAUSED.
     */
    override fun onPaused(download: Download) {
        gateway.apply {
            notifyListener(DownloadsManager.DownloadAction.CancelledAction)
            updateStatus(DownloadsManager.DownloadState.PAUSED)
        }
    }

    override fun onCompleted(download: Download) {
        if (shouldConvert) {
            // Convert the finished download to MP3 with ffmpeg
            gateway.apply {
                updateStatus(DownloadsManager.DownloadState.CONVERTING)
                // Example: /storage/Download/clip.mp4 gives the path /storage/Download, the
                // justName clip and the output /storage/Download/clip_<millis>.mp3. The timestamp
                // keeps repeated conversions from reusing a name.
                val path: String = file.path.replace("/${file.name}", "")
                val justName: String = file.name.replace(".${file.extension.lowercase(Locale.ROOT)}", "")
                    .replace(".${file.extension.lowercase(Locale.ROOT)}", "")
                val input = "$path/${file.name}"
                val output = "$path/${justName}_${System.currentTimeMillis()}.mp3"
                val command = "-i \"$input\" -acodec libmp3lame \"$output\""
                val mp3File = File(output)
                val videoFile = file
                // The job is stored on the gateway and not awaited, so the fetch.remove below runs
                // while the conversion may still be going.
                job = scope.launch {
                    convertToMp3(command, mp3File, videoFile)
                }
            }
        } else {
            gateway.apply {
                notifyListener(DownloadsManager.DownloadAction.CompletedAction(file.name))
                updateStatus(DownloadsManager.DownloadState.SUCCESS)
                scanMediaFile(file)
            }
        }
        gateway.fetch.remove(download.id)
    }

}
