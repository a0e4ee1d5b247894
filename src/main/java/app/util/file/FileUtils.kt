package app.util.file

import android.content.Context
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver

object FileUtils {
    /**
     * Cancels the reminder scheduled for the file [name], if its history has one, and drops the
     * row (LocalNotificationBroadcastReceiver.cancelNotification).
     */
    @JvmStatic
    fun deleteLocalNotificationForFile(context: Context, name: String, database: Database) {
        database.getHistoryDao().findByFileName(name)?.let {
            LocalNotificationBroadcastReceiver.cancelNotification(context, it)
        }
    }
}
