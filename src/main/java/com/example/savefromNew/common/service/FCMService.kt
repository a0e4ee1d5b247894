/*
 * Turns each incoming push message that carries a notification payload into a local system
 * notification. On Android O and later it first registers the channel that the builder then posts
 * to. When the payload has an image URL, it downloads that image over HTTP on the calling thread
 * and shows it as the large icon.
 */
package com.example.savefromNew.common.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import com.example.savefromNew.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random
import androidx.core.app.NotificationCompat

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification payload, so nothing is posted for them.
        if (remoteMessage.notification != null) {
            val manager = (getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager

            // Channels exist only from API 26; creating a channel whose ID already exists is
            // allowed, so this can run on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel("com.inc_3205.vdpfilemanager",
                        "VDP news",
                        NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = "FCM notification"
                manager.createNotificationChannel(channel)
            }
            // This channel ID must match the one created above, or the notification is not shown
            // on API 26 and later.
            val builder = NotificationCompat.Builder(this, "com.inc_3205.vdpfilemanager")
            if (remoteMessage.notification!!.imageUrl != null) {
                builder.setColor(
                    Color.WHITE
                )

                builder.setWhen(System.currentTimeMillis())

                builder.setSmallIcon(R.drawable.ic_notification)

                var bitmap: Bitmap? = null
                // An IOException is swallowed and leaves bitmap null, so the notification is still
                // posted, just without a large icon.
                try {
                    // Download Bitmap from URL
                    val url = remoteMessage.notification!!.imageUrl.toString()
                    val connection = URL(url)
                        .openConnection() as HttpURLConnection
                    // The finally block disconnects whether decoding succeeds or throws.
                    try {
                        connection.doInput = true
                        connection.connect()
                        val input = connection.inputStream
                        // decodeStream returns null for data it cannot decode, which also leaves
                        // no large icon.
                        bitmap = input.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: IOException) {
                }
                builder.setLargeIcon(bitmap)
                builder.setContentTitle(remoteMessage.notification!!.title)
                builder.setContentText(remoteMessage.notification!!.body)

                builder.setContentInfo("Content info")

            } else {
                builder.setColor(Color.WHITE)

                builder.setWhen(System.currentTimeMillis())

                builder.setSmallIcon(R.drawable.ic_notification)

                builder.setContentTitle(remoteMessage.notification!!.title)
                builder.setContentText(remoteMessage.notification!!.body)

                builder.setContentInfo("Content info")
            }
            val notification = builder.build()
            // A random ID makes each message a new notification; an ID equal to an earlier one
            // would replace that notification instead.
            manager.notify(Random().nextInt(), notification)
        }
    }
}
