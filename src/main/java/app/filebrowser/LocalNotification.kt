/*
 * Handles a MainActivity launch from a local notification, choosing its path by the
 * "local_notif_state" extra. State 66352 looks up the named file by exact name and opens it by
 * MIME type in the player, image viewer, PDF viewer, file browser or a system viewer. State 9462
 * searches by name and opens the results in the player at the stored time stamp. Both first select
 * the storage tab, then cancel the alarm broadcast for every history row and clear the history
 * table. State 66352 does that cleanup only when the search found something; state 9462 always
 * does it.
 */
package app.filebrowser

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import app.util.file.itemMimeType
import app.util.getFileUri
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.koin.java.KoinJavaComponent
import java.io.File

/**
 * All inputs come from the activity's current intent extras, and the database calls run on the
 * calling thread.
 */
fun openFromNotification(activity: MainActivity) {
    // Used only when no app can handle the view intent in the generic branch.
    val onError: () -> Unit = {
        Toast.makeText(
            /* context = */ activity, /* resId = */
            R.string.no_application, /* duration = */
            Toast.LENGTH_SHORT,
        ).show()
    }

    // A missing extra reads as 0, which matches no branch, so nothing happens.
    when (activity.intent.getIntExtra("local_notif_state", 0)) {
        66352 -> {
            activity.bottomNavigation.selectedItemId = R.id.navigation_storage
            val intentPlayer = Intent()
            intentPlayer.putExtra("videoPosition", 0)

            val manager = FileManager()
            val fileName = activity.intent.getStringExtra("local_notif_file_name")
            // The search root is two levels above the external storage directory, so the
            // exact-name search covers more than that directory.
            val rootDirectory = File("${Environment.getExternalStorageDirectory().parentFile.parentFile}/")
            manager.searchByNameExact(rootDirectory, fileName)
            // Results are read from manager.searchResults after the call, not from a return value.
            val searchResult = manager.searchResults

            if (searchResult.isNotEmpty()) {
                // Only the first match decides the type and target, but the player still receives
                // the whole result list.
                val inputFile = searchResult[0]
                val type = inputFile.itemMimeType
                when (type) {
                    "video/*", "audio/*" -> {
                        intentPlayer.putParcelableArrayListExtra("files", searchResult)
                        intentPlayer.putExtra("videoPosition", 0)

                        // Set the same way before the other player launch, in state 9462.
                        App.resumeEnabled = false

                        intentPlayer.setClass(activity, VideoPlayerActivity::class.java)
                        activity.startActivity(intentPlayer)
                    }
                    "image/*" -> {
                        val path = searchResult.getOrNull(0)?.path
                        if (path != null) {
                            activity.startActivity(ImagesActivity.createIntent(activity, listOf(path), 0))
                        }
                    }
                    "application/pdf" -> {
                        val pdfIntent = Intent(activity, PdfViewerActivity::class.java)
                        pdfIntent.putExtra("fileKey", searchResult[0].path)
                        pdfIntent.putExtra("fileName", searchResult[0].name)
                        activity.startActivity(pdfIntent)
                    }
                    else -> {
                        // A match whose extension field is "folder" opens in the app's browser at
                        // its parent, relative to storage, with its name as the second argument.
                        // For example, "<storage>/Download/Music" gives "Download" and "Music".
                        if (searchResult[0].extension == "folder") {
                            activity.openDirectory(File(searchResult[0].path).parent.removePrefix(Environment.getExternalStorageDirectory().path).removePrefix("/"), searchResult[0].name)
                        } else {
                            val file = File(searchResult[0].path)
                            // The authority must match a declared FileProvider covering this file,
                            // or getUriForFile throws IllegalArgumentException.
                            val contentUri = FileProvider.getUriForFile(activity, "com.example.savefromNew.provider", file)

                            val fileOpenIntent = Intent(Intent.ACTION_VIEW, contentUri).apply {
                                // The read grant lets the receiving app open the content URI.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                setDataAndType(file.getFileUri(activity), type)
                            }

                            val db: Database = KoinJavaComponent.get(Database::class.java)
                            val downloadFileName = searchResult[0].name
                            if (downloadFileName != null) {
                                val dao = db.getHistoryDao()
                                // Before the file opens, the history row with this file name, if
                                // any, has its alarm cancelled and is deleted.
                                val row = dao.findByFileName(downloadFileName)
                                if (row != null) {
                                    val id = row.mId
                                    val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                                    // cancel finds a PendingIntent by request code and an equal
                                    // intent (extras are ignored). So this cancels only an alarm
                                    // scheduled with the row's id for this receiver.
                                    alarmManager.cancel(
                                        PendingIntent.getBroadcast(
                                            /* context = */ activity, /* requestCode = */
                                            id, /* intent = */
                                            Intent(activity, LocalNotificationBroadcastReceiver::class.java), /* flags = */
                                            PendingIntent.FLAG_UPDATE_CURRENT,
                                        ),
                                    )
                                    dao.delete(row)
                                }
                            }

                            try {
                                // This launch comes after the history cleanup, so the row is gone
                                // even when no viewer exists and the toast shows.
                                activity.startActivity(fileOpenIntent)
                            } catch (exception: ActivityNotFoundException) {
                                onError()
                            }
                        }
                    }
                }

                // Cancels the alarm of every history row that remains and empties the table,
                // whichever branch ran above.
                val db: Database = KoinJavaComponent.get(Database::class.java)
                val historyDao = db.getHistoryDao()
                val historyItems = historyDao.getAll()
                for (item in historyItems) {
                    val id = item.mId
                    val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(
                        PendingIntent.getBroadcast(
                            /* context = */ activity, /* requestCode = */
                            id, /* intent = */
                            Intent(activity, LocalNotificationBroadcastReceiver::class.java), /* flags = */
                            PendingIntent.FLAG_UPDATE_CURRENT,
                        ),
                    )
                }

                historyDao.clearAll()
            }
        }
        9462 -> {
            activity.bottomNavigation.selectedItemId = R.id.navigation_storage

            val searchString = activity.intent.getStringExtra("local_notif_file_name")
            val manager = FileManager()
            // Unlike the exact search above, this search returns its list directly.
            val searchResult = manager.search(searchString)

            // As in the branch above, the player opens only on what was found.
            if (searchResult.isNotEmpty()) {
                val intentPlayer = Intent()
                intentPlayer.putParcelableArrayListExtra("files", searchResult)
                intentPlayer.putExtra("videoPosition", 0)
                // Carries the notification's time stamp, or 0 when the extra is missing.
                intentPlayer.putExtra("startTime", activity.intent.getLongExtra("local_notif_time_stamp", 0L))

                App.resumeEnabled = false

                intentPlayer.setClass(activity, VideoPlayerActivity::class.java)
                activity.startActivity(intentPlayer)
            }

            // Runs even when nothing was found, unlike the cleanup in state 66352.
            val db: Database = KoinJavaComponent.get(Database::class.java)
            val historyDao = db.getHistoryDao()
            val historyItems = historyDao.getAll()
            for (item in historyItems) {
                val id = item.mId
                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        /* context = */ activity, /* requestCode = */
                        id, /* intent = */
                        Intent(activity, LocalNotificationBroadcastReceiver::class.java), /* flags = */
                        PendingIntent.FLAG_UPDATE_CURRENT,
                    ),
                )
            }

            historyDao.clearAll()
        }
    }
}
