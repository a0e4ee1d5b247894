package com.example.savefromNew.common.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import o.j.c.j
import o.j.c.k
import o.j.c.o_2

class LocalNotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

          // Notification channels exist only from Android O. Creating the same id again does not
          // add a second channel.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("channel_id", "System notification", NotificationManager.IMPORTANCE_LOW)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val manager = o_2(context)


        // A missing extra yields -1, so only a positive timestamp takes the first branch.
        val tmpTimeStamp =
            intent.getLongExtra("local_notif_time_stamp", -1)

        if (tmpTimeStamp >= 1L) {
            val builder = k(context, "channel_id")
            val resultIntent = Intent(context, MainActivity::class.java)

            // The message text doubles as the activity action.
            resultIntent.action = intent.getStringExtra("local_notif_message")
            // These flags reuse an existing MainActivity at the top instead of stacking a new one.
            resultIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Both known states forward the state and file name, and 9462 also forwards the
            // timestamp. Any other state forwards no extras.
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

            // Both branches use request code 0, so FLAG_UPDATE_CURRENT replaces the extras of any
            // earlier pending intent.
            val pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)


            builder.c(intent.getStringExtra("local_notif_message"))
            val bigTextStyle = j()
            bigTextStyle.g(intent.getStringExtra("local_notif_message"))
            if (builder.n != bigTextStyle) {
                builder.n = bigTextStyle
                bigTextStyle.f(builder)
            }
            builder.g = pendingIntent
            builder.C.icon = R.drawable.ic_notification
            builder.f(Notification.FLAG_AUTO_CANCEL, true)
            builder.k = -1
            // The fixed id 1 makes each new notification replace the previous one.
            manager.c(1, builder.a())

        } else {
            val builder = k(context, "channel_id")
            val resultIntent = Intent(context, MainActivity::class.java)
            // Without a valid timestamp, the activity is opened with the fixed "retention" action
            // and no extras.
            resultIntent.action = "retention"
            val pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.c(intent.getStringExtra("local_notif_message"))
            val bigTextStyle = j()
            bigTextStyle.g(intent.getStringExtra("local_notif_message"))
            if (builder.n != bigTextStyle) {
                builder.n = bigTextStyle
                bigTextStyle.f(builder)
            }
            builder.g = pendingIntent
            builder.C.icon = R.drawable.ic_notification
            builder.f(Notification.FLAG_AUTO_CANCEL, true)
            builder.k = -1
            manager.c(1, builder.a())
        }
    }
}
