/*
 * Builds and posts download notices on one low-importance channel. onProcessing only builds the
 * first notice. Progress, completion and cancel then update or remove the notice under the same
 * ID, so each one replaces the last. Running notices open MainActivity at its downloads screen,
 * and the completed notice opens the file from a fixed folder on external storage.
 */
package app.download.gateway

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util.getFileUri
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import java.io.File

class DownloadNotifier(val context: Context) {
    val notificationManager = NotificationManagerCompat.from(context)
    val downloadsIntent = Intent(context, MainActivity::class.java).apply {
        putExtra("EXTRA_OPEN_DOWNLOADS", true)
        addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
    }.let {
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context, 1, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, 1, it, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    init {
        // Channels exist only from API 26. builder posts to the same "channel_id", so on those
        // versions every notice lands on this low-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(
                "channel_id",
                "System notification",
                importance
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    fun createOpenFilePendingIntent(mime: String, fileName: String): PendingIntent {
        // The path is rebuilt from the name alone, so "a.mp4" becomes <external
        // storage>/DownloadHelper/a.mp4.
        val file = File(
            Environment.getExternalStorageDirectory().toString() + "/DownloadHelper/" + fileName
        )
        val contentUri = file.getFileUri(context)
        return Intent(Intent.ACTION_VIEW, contentUri).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val fileUri = file.getFileUri(context)
            setDataAndType(fileUri, mime)
        }.let {
            PendingIntent.getActivity(
                context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * This is the shared base for every notice; only-alert-once keeps each repost under ID from
     * alerting again.
     */
    private fun builder(name: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, "channel_id")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(name)
            .setOnlyAlertOnce(true)

    /**
     * The notice is ongoing, so it can't be swiped away while a download runs, and tapping it
     * opens the downloads screen.
     */
    private fun running(name: String): NotificationCompat.Builder =
        builder(name)
            .setContentText(context.getString(R.string.downloads_notification_running))
            .setContentIntent(downloadsIntent)
            .setOngoing(true)

    /**
     * The foreground notice for a download that starts; the service posts it under id 2355.
     */
    fun onProcessing(name: String): Notification = running(name).setProgress(100, 0, true).build()

    /**
     * Progress is out of 100, so a progress of 45 fills the bar to 45%; values are passed through
     * unclamped.
     */
    fun onProcessingProgress(name: String, progress: Int) {
        notificationManager.notify(ID, running(name).setProgress(100, progress, false).build())
    }

    /**
     * Replaces the progress with a "downloaded" notice that opens the file.
     */
    fun onCompleted(name: String) {
        val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(File(name).extension.lowercase()) ?: "*/*"
        notificationManager.notify(
            ID,
            builder(name)
                .setContentText(context.getString(R.string.downloads_notification_completed))
                .setContentIntent(createOpenFilePendingIntent(mime, name))
                .setAutoCancel(true)
                .build()
        )
    }

    fun onCancelled() {
        notificationManager.cancel(ID)
    }

    companion object {
        /**
         * Every notify and cancel call here uses this ID, so at most one download notice shows at
         * a time.
         */
        const val ID = 2355
    }
}
