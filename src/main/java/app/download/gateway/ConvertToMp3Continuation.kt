package app.download.gateway

import com.example.savefromNew.common.service.downloads.DownloadsManager
import java.io.File

class ConvertToMp3Continuation(
    val fileName: String,
    val gateway: DownloadGateway,
    val sourceFile: File,
    val folder: File
) {
    fun invoke() {
        // Runs the conversion; a return code of 0 means success
        val rc: Int = com.arthenica.mobileffmpeg.FFmpeg.execute(fileName)
        // On success both sizes are set to the final file length, so progress shows complete
        // before the scan and SUCCESS, and the row takes the converted file's extension.
        if (rc == 0) {
            gateway.status.extension = sourceFile.extension
            gateway.status.downloadedSize = sourceFile.length()
            gateway.status.totalSize = sourceFile.length()
            gateway.notifyListener(DownloadsManager.DownloadAction.CompletedAction(sourceFile.name))
            gateway.scanMediaFile(sourceFile)
            gateway.updateStatus(DownloadsManager.DownloadState.SUCCESS)
            // Only a finished conversion removes the source; a failed one keeps the download.
            folder.deleteRecursively()
        } else {
            gateway.updateStatus(DownloadsManager.DownloadState.ERROR)
        }
    }
}
