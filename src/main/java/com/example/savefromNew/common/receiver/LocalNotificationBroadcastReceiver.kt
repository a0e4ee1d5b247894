/*
 * Posts a low-priority, auto-cancelling notification whenever the broadcast arrives, using the
 * "local_notif_message" extra as its text. A time stamp of at least 1 makes tapping it open
 * MainActivity with the message as action, along with extras that depend on the state value.
 * Otherwise it opens MainActivity with action "retention". The companion cancels a scheduled alarm
 * for a stored notification and deletes that record through the history DAO.
 */
package com.example.savefromNew.common.receiver

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.main.MainActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notification.dao.FileLocalNotification
import org.koin.java.KoinJavaComponent

class LocalNotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

          // Channels exist only from API 26; creating an existing channel again with the same
          // values has no effect, so this runs on every broadcast.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("channel_id", "System notification", NotificationManager.IMPORTANCE_LOW)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val manager = NotificationManagerCompat.from(context)


        // A missing extra gives -1, and a stored 0 also falls to the else branch.
        val timeStamp =
            intent.getLongExtra("local_notif_time_stamp", -1)

        if (timeStamp >= 1L) {
            val builder = NotificationCompat.Builder(context, "channel_id")
            val resultIntent = Intent(context, MainActivity::class.java)

            resultIntent.action = intent.getStringExtra("local_notif_message")
            // An existing MainActivity on top of the task gets this intent in onNewIntent rather
            // than a new instance, and activities above it are cleared.
            resultIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Only the states 66352 and 9462 forward extras, and only 9462 also forwards the time
            // stamp. Any other value, including a missing extra read as 0, adds nothing.
            when (intent.getIntExtra("local_notif_state", 0)) {
                66352 -> {
                    resultIntent.putExtra(
                        "local_notif_state",
                        66352
                    )
                    resultIntent.putExtra(
                        "local_notif_file_name",
                        intent.getStringExtra("local_notif_file_name")
                    )
                }
                9462 -> {
                    resultIntent.putExtra(
                        "local_notif_state",
                        9462
                    )
                    resultIntent.putExtra(
                        "local_notif_file_name",
                        intent.getStringExtra("local_notif_file_name")
                    )
                    resultIntent.putExtra(
                        "local_notif_time_stamp",
                        intent.getLongExtra("local_notif_time_stamp", 0)
                    )
                }
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, so the newest extras replace the earlier ones.
            val pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)


            builder.setContentText(intent.getStringExtra("local_notif_message"))
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(intent.getStringExtra("local_notif_message"))
            builder.setStyle(bigTextStyle)
            builder.setContentIntent(pendingIntent)
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
            // The fixed id 1 means each new notification replaces the one already shown.
            manager.notify(1, builder.build())

        } else {
            val builder = NotificationCompat.Builder(context, "channel_id")
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.action = "retention"
            val pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentText(intent.getStringExtra("local_notif_message"))
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(intent.getStringExtra("local_notif_message"))
            builder.setStyle(bigTextStyle)
            builder.setContentIntent(pendingIntent)
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_LOW)
            manager.notify(1, builder.build())
        }
    }

    companion object {
        /** Cancels the reminder alarm of this file and forgets it. */
        @JvmStatic
        fun cancelNotification(context: Context, notification: FileLocalNotification) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This cancels only an alarm whose PendingIntent had request code mId and an equal
            // Intent for this receiver. Intent equality ignores extras.
            alarmManager.cancel(
                PendingIntent.getBroadcast(context, notification.mId,
                    Intent(context, LocalNotificationBroadcastReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
            )
            // Needs Database registered in Koin; the record is deleted only after the alarm cancel
            // returns.
            KoinJavaComponent.get(Database::class.java).getHistoryDao().delete(notification)
        }
    }
}
