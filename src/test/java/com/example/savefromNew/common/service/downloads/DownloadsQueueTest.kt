/*
 * Sends DownloadsService commands built by serviceCommand to one service controller and polls the
 * download rows with waitUntil. A DownloadsTestServer serves the files, and delayMs slows it down
 * so that running states can be observed. The tests check row states, the files written to
 * downloadHelperDir as "<rowId>_<name>.<ext>", and notification 2355. forgetFileProviderRoots runs
 * before each test and the server is closed after it.
 */
package com.example.savefromNew.common.service.downloads

import android.app.NotificationManager
import android.content.Context
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** J9: the download queue driven by DownloadsService commands, against a local HTTP server. */
@RunWith(RobolectricTestRunner::class)
class DownloadsQueueTest {
    private val server = DownloadsTestServer()
    /**
     * A repeating pattern rather than zeros, so a missing or misplaced chunk changes the bytes
     * that are compared.
     */
    private val body = ByteArray(20_000) { (it % 251).toByte() }
    private lateinit var service: ServiceController<DownloadsService>
    /**
     * Each command gets a new, increasing start id.
     */
    private var startId = 0

    @Before
    fun start() = forgetFileProviderRoots()

    @After
    fun stop() = server.close()

    private fun send(intent: android.content.Intent) {
        // The service is created once, with the first intent; every later command reuses it.
        if (!::service.isInitialized) service = Robolectric.buildService(DownloadsService::class.java, intent).create()
        service.withIntent(intent).startCommand(0, ++startId)
    }

    private fun statusOf(name: String) = downloadRow(name)?.status

    private fun notification() = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    ).getNotification(2355)

    @Test
    fun addDownloadsFileIntoDownloadHelperAndNotifies() {
        server.files["/clip.mp4"] = body
        server.delayMs = 60
        send(serviceCommand("command_add", null, dto(server.url("/clip.mp4"), "My clip_01!")))
        waitUntil("RUNNING") { statusOf("My clip_01!") == DownloadState.RUNNING }
        // The foreground notice opens the downloads tab.
        val running = shadowOf(service.get()).lastForegroundNotification!!
        assertTrue(shadowOf(running.contentIntent).savedIntent.getBooleanExtra("EXTRA_OPEN_DOWNLOADS", false))
        waitUntil("SUCCESS") { statusOf("My clip_01!") == DownloadState.SUCCESS }
        val row = downloadRow("My clip_01!")!!
        // "My clip_01!" is stored as "My-clip-01-": the space, underscore and "!" each become "-".
        val file = File(downloadHelperDir, "${row.rowId}_My-clip-01-.mp4")
        assertArrayEquals(body, file.readBytes())
        assertEquals(body.size.toLong(), row.totalSize)
        // The completed notification's title is the saved file's name.
        waitUntil("completed notification") { notification()?.extras?.getCharSequence("android.title")?.toString() == file.name }
        // The tap opens the file through the app's FileProvider authority.
        assertEquals("com.example.savefromNew.provider", shadowOf(notification()!!.contentIntent).savedIntent.data!!.authority)
    }

    @Test
    fun pauseResumeAndRemoveActOnTheRowTheyName() {
        server.files["/a.mp4"] = body
        server.files["/b.mp4"] = body
        server.delayMs = 100
        send(serviceCommand("command_add", null, dto(server.url("/a.mp4"), "a"), dto(server.url("/b.mp4"), "b")))
        waitUntil("a RUNNING") { statusOf("a") == DownloadState.RUNNING }
        val a = downloadRow("a")!!.rowId
        val b = downloadRow("b")!!.rowId
        // Pausing the waiting row leaves the running one alone.
        send(serviceCommand("command_pause", b))
        // The sleep gives the service time to disturb row a before the states are checked.
        Thread.sleep(300)
        waitUntil("a still RUNNING") { statusOf("a") == DownloadState.RUNNING && statusOf("b") == DownloadState.PENDING }
        send(serviceCommand("command_pause", a))
        // Pausing the running row lets the waiting one start.
        waitUntil("a PAUSED, b RUNNING") { statusOf("a") == DownloadState.PAUSED && statusOf("b") == DownloadState.RUNNING }
        send(serviceCommand("command_resume", a))
        // Resuming puts a back in line as PENDING while b runs.
        waitUntil("a PENDING") { statusOf("a") == DownloadState.PENDING }
        send(serviceCommand("command_remove", b))
        waitUntil("b removed") { statusOf("b") == null }
        // Without the delay, a finishes quickly once b is gone.
        server.delayMs = 0
        waitUntil("a SUCCESS") { statusOf("a") == DownloadState.SUCCESS }
        assertArrayEquals(body, File(downloadHelperDir, "${a}_a.mp4").readBytes())
        // The removed row leaves no file behind.
        assertFalse(File(downloadHelperDir, "${b}_b.mp4").exists())
    }

    @Test
    fun needConvertEndsAsMp3AndAFailedConversionKeepsTheDownload() {
        val video = File.createTempFile("tone", ".mp4")
        // Needs an ffmpeg executable on the PATH; it writes a one-second sine tone to a real MP4.
        val rc = ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=1", "-y", video.path)
            .start().waitFor()
        assertEquals(0, rc)
        server.files["/song.mp4"] = video.readBytes()
        // Bytes that are not a video, so converting them fails.
        server.files["/junk.mp4"] = body
        send(serviceCommand("command_add", null, dto(server.url("/song.mp4"), "song", convert = true),
            dto(server.url("/junk.mp4"), "junk", convert = true)))
        waitUntil("song SUCCESS, junk ERROR") { statusOf("song") == DownloadState.SUCCESS && statusOf("junk") == DownloadState.ERROR }
        val files = downloadHelperDir.listFiles()!!.map { it.name }
        // The song becomes an MP3 named "<rowId>_song_..." and its MP4 is gone, while junk keeps
        // its downloaded MP4.
        assertTrue(files.toString(), files.any { it.startsWith("${downloadRow("song")!!.rowId}_song_") && it.endsWith(".mp3") })
        assertFalse(files.toString(), files.contains("${downloadRow("song")!!.rowId}_song.mp4"))
        assertTrue(files.toString(), files.contains("${downloadRow("junk")!!.rowId}_junk.mp4"))
    }

    @Test
    fun failingUrlEndsInErrorAndRetryDownloads() {
        send(serviceCommand("command_add", null, dto(server.url("/missing.mp4"), "missing")))
        waitUntil("ERROR") { statusOf("missing") == DownloadState.ERROR }
        // An error also cancels notification 2355.
        waitUntil("notification cancelled") { notification() == null }
        server.files["/missing.mp4"] = body
        // Resuming a row in ERROR downloads it again, now that the server has the file.
        send(serviceCommand("command_resume", downloadRow("missing")!!.rowId))
        waitUntil("SUCCESS after retry") { statusOf("missing") == DownloadState.SUCCESS }
    }
}
