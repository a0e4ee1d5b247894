package app.download.gateway

import com.example.savefromNew.common.service.downloads.DownloadsManager
import java.io.File

class ConvertToMp3Continuation(
    val command: String,
    val gateway: DownloadGateway,
    val mp3File: File,
    val sourceFile: File
) {
    fun invoke() {
        // Runs the conversion; a return code of 0 means success
        val rc: Int = com.arthenica.mobileffmpeg.FFmpeg.execute(command)
        // On success both sizes are set to the final file length, so progress shows complete
        // before the scan and SUCCESS, and the row takes the converted file's extension.
        if (rc == 0) {
            gateway.status.extension = mp3File.extension
            gateway.status.downloadedSize = mp3File.length()
            gateway.status.totalSize = mp3File.length()
            gateway.notifyListener(DownloadsManager.DownloadAction.CompletedAction(mp3File.name))
            gateway.scanMediaFile(mp3File)
            gateway.updateStatus(DownloadsManager.DownloadState.SUCCESS)
            // Only a finished conversion removes the source; a failed one keeps the download.
            sourceFile.deleteRecursively()
        } else {
            gateway.updateStatus(DownloadsManager.DownloadState.ERROR)
        }
    }
}
