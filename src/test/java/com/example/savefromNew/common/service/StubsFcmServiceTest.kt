/*
 * Builds RemoteMessage bundles as FCM delivers notification messages, hands them to FCMService and
 * inspects the posted notifications by title. The image is served by a DownloadsTestServer, and
 * only the message that names it must get a large icon.
 */
package com.example.savefromNew.common.service

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.example.savefromNew.common.service.downloads.DownloadsTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J26: a push message posts its notification, with the message's image or without one. */
@RunWith(RobolectricTestRunner::class)
class StubsFcmServiceTest {
    /**
     * The gcm.n.* keys carry the message's notification part; the image key is left out when there
     * is none.
     */
    private fun message(title: String, body: String, image: String?) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", title)
        putString("gcm.n.body", body)
        if (image != null) putString("gcm.n.image", image)
    })

    @Test
    fun pushMessagesPostNotifications() {
        // Real PNG bytes, so the downloaded image can be decoded.
        val png = File("src/main/res/drawable/ic_notification.png").readBytes()
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        DownloadsTestServer().use { server ->
            server.files["/news.png"] = png
            // Called inside use, so the server is still running while the service fetches the
            // image.
            service.onMessageReceived(message("News", "With a picture", server.url("/news.png")))
        }
        service.onMessageReceived(message("Plain", "No picture", null))

        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
        val byTitle = posted.associateBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals(setOf("News", "Plain"), byTitle.keys)
        assertEquals("With a picture", byTitle["News"]!!.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(byTitle["News"]!!.getLargeIcon())
        assertEquals("No picture", byTitle["Plain"]!!.extras.getString(Notification.EXTRA_TEXT))
        assertNull(byTitle["Plain"]!!.getLargeIcon())
        assertEquals("com.inc_3205.vdpfilemanager", byTitle["Plain"]!!.channelId)
    }
}
