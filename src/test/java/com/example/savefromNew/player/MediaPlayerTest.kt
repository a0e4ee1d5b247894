/*
 * Robolectric tests of the player screen, the collapsed bar in MainActivity and the audio
 * notification. Each test writes media files into shared storage and starts the app. It then opens
 * a gallery tab and clicks a row, which starts VideoPlayerActivity for a result. The test builds
 * that activity from the recorded intent and drives the ExoPlayer kept in App.playerState. Because
 * the player loads on its own thread with a clock tied to Robolectric's, waits pair waitUntil with
 * idleFor. That advances the main looper in 50 ms steps until the player state changes.
 */
package com.example.savefromNew.player

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import app.filebrowser.PlayerControls
import app.filebrowser.SortPreferences
import app.gallery.audio.AudiosFragment
import app.gallery.video.VideosFragment
import app.media.FakeMediaStore
import app.media.makeMedia
import app.media.openGalleryTab
import app.media.resetPlayer
import app.media.useOneStorage
import app.media.rows
import app.media.startApp
import app.media.storage
import com.example.savefromNew.common.service.downloads.waitUntil
import app.player.listeners.PlayerState
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/** J19 (player screen) and J20 (collapsed bar, audio notification), from the storage tab's lists. */
@RunWith(RobolectricTestRunner::class)
class MediaPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter that reads the current player on every use. The !! fails if no player is kept, and
     * identity checks show whether the same instance survives.
     */
    private val exo get() = (App.playerState as PlayerState).player!!

    @Before
    fun setUp() = useOneStorage()

    @After
    fun tearDown() = resetPlayer()

    /** Lets the player's own thread load the media: its clock runs on Robolectric's. */
    private fun waitPrepared() = waitUntil("the media to load", 6_000) {
        // Each round moves Robolectric's clock forward 50 ms. The duration stays unknown until the
        // media is loaded.
        shadowOf(app.mainLooper).idleFor(Duration.ofMillis(50))
        exo.duration > 0
    }

    private fun files(dir: String, vararg names: String) = names.mapIndexed { i, name ->
        makeMedia(File(storage, "$dir/$name"), 30).apply { setLastModified(1_600_000_000_000L - i * 60_000L) }
    }

    @Test
    fun audioFromTabPlaysWithControlsAndCollapsesToBar() {
        files("Music", "a.mp3", "b.mp3", "c.mp3")
        val main = startApp()
        val audios = main.get().openGalleryTab<AudiosFragment>(1)
        val rows = audios.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows(3)
        // Clicking the second row, b.mp3, queues the whole folder and starts the player for a
        // result.
        rows[1].findViewById<View>(R.id.viewClickAreaItem).performClick()
        val request = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(VideoPlayerActivity::class.java.name, request.intent.component!!.className)

        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, request.intent).setup()
        val player = screen.get()
        // All three files are queued in list order, with the current index on the clicked row.
        assertEquals(listOf("a.mp3", "b.mp3", "c.mp3"), (0 until exo.mediaItemCount).map { exo.getMediaItemAt(it).localConfiguration!!.uri.lastPathSegment })
        assertEquals(1, exo.currentMediaItemIndex)
        assertTrue(exo.playWhenReady)
        waitPrepared()
        assertEquals("b.mp3", player.findViewById<TextView>(R.id.tv_audio_title).text.toString())
        // The audio notification has id 1, and tapping it reopens the player screen.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals("b.mp3", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // The album art lookups that found nothing closed their cursors.
        assertTrue(FakeMediaStore.selected.isNotEmpty() && FakeMediaStore.selected.all { it.isClosed })

        fun tap(id: Int) = assertTrue(player.findViewById<View>(id).performClick())
        val at = exo.currentPosition
        // Fast-forward and rewind each move the position 10 s, so the two together return to the
        // starting point.
        tap(R.id.exo_ffwd)
        assertEquals(at + 10_000L, exo.currentPosition)
        tap(R.id.exo_rew)
        assertEquals(at, exo.currentPosition)
        tap(R.id.exo_next)
        assertEquals(2, exo.currentMediaItemIndex)
        // Moving to the next item stores pref_video_guide as true.
        assertTrue(KoinJavaComponent.get(SortPreferences::class.java).preferences.getBoolean("pref_video_guide", false))
        tap(R.id.exo_prev)
        assertEquals(1, exo.currentMediaItemIndex)
        // The volume button toggles between muted (0) and full (1).
        tap(R.id.iv_volume)
        assertEquals(0f, exo.volume)
        tap(R.id.iv_volume)
        assertEquals(1f, exo.volume)
        tap(R.id.exo_pause)
        assertFalse(exo.playWhenReady)
        tap(R.id.exo_play)
        assertTrue(exo.playWhenReady)
        // App.isPlaying turns true only once the player actually plays after its play button, not
        // when playWhenReady is merely set.
        waitUntil("playback", 6_000) {
            shadowOf(app.mainLooper).idleFor(Duration.ofMillis(50))
            App.isPlaying
        }

        // Collapse: the screen closes with RESULT_OK and the bar in MainActivity takes over the same player.
        tap(R.id.iv_collapse_player)
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        val playing = exo
        // The screen is destroyed before the result is delivered, as it would be when the result
        // comes back.
        screen.pause().stop().destroy()
        val bar = main.get().collapsedPlayerLayout
        // The RESULT_OK from the collapse, when delivered to MainActivity, shows the bar.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertEquals(View.VISIBLE, bar.visibility)
        // MainActivity coming back to the front shows the bar as long as the player is kept.
        bar.visibility = View.GONE
        main.pause().resume()
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("b.mp3", main.get().playerItemNameView.text.toString())
        assertTrue(playing === exo)
        // Advancing one second lets the bar's time label update. It must match formatDuration of
        // the current position.
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(PlayerControls().formatDuration(exo.currentPosition), main.get().playerItemTimeView.text.toString())

        // The visible button pauses, the other one then plays again.
        assertEquals(View.GONE, main.get().playPlayerButton.visibility)
        main.get().pausePlayerButton.performClick()
        assertFalse(exo.playWhenReady)
        main.get().playPlayerButton.performClick()
        assertTrue(exo.playWhenReady)

        // A tap on the bar opens the player screen on the same player and item.
        bar.performClick()
        val reopen = shadowOf(main.get()).nextStartedActivityForResult
        // The reopen intent carries the current item index, 1, under "videoPosition".
        assertEquals(1, reopen.intent.getIntExtra("videoPosition", -1))
        val again = Robolectric.buildActivity(VideoPlayerActivity::class.java, reopen.intent).setup()
        assertTrue(playing === exo)
        assertEquals(1, exo.currentMediaItemIndex)
        again.get().findViewById<View>(R.id.iv_collapse_player).performClick()
        again.pause().stop().destroy()

        // The bar follows the player on to the next file, also when a name is listed twice.
        (App.playerState as PlayerState).files!!.add(FileManagerItem("b.mp3"))
        // Seeking to 200 ms before the end makes the player move on to the next item by itself.
        exo.seekTo(exo.duration - 200)
        waitUntil("the next file", 10_000) {
            shadowOf(app.mainLooper).idleFor(Duration.ofMillis(50))
            exo.currentMediaItemIndex == 2
        }
        assertEquals("c.mp3", main.get().playerItemNameView.text.toString())

        // Closing from the bar hides it and drops the player from App.playerState. After a second,
        // notification 1 is gone.
        main.get().closePlayerButton.performClick()
        assertEquals(View.GONE, bar.visibility)
        assertNull((App.playerState as PlayerState).player)
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1))
    }

    @Test
    fun guideShowsWithTheControlsUntilDismissed() {
        files("Music", "a.mp3", "b.mp3")
        val main = startApp()
        val audios = main.get().openGalleryTab<AudiosFragment>(1)
        // Clicking the first of two audio rows opens the player screen with a next item to point
        // the guide at.
        audios.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows(2)[0].findViewById<View>(R.id.viewClickAreaItem).performClick()
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(main.get()).nextStartedActivityForResult.intent).setup().get()
        val playerView = player.findViewById<PlayerView>(R.id.player_view)
        val guide = player.findViewById<View>(R.id.cl_guide)
        // Hiding and then showing the controls is what brings up the guide.
        playerView.hideController()
        playerView.showController()
        assertEquals(View.VISIBLE, guide.visibility)
        assertEquals(player.getString(R.string.tap_to_play_next_audio), player.findViewById<TextView>(R.id.tv_tooltip_text).text.toString())

        player.findViewById<View>(R.id.iv_close_guide).performClick()
        assertEquals(View.GONE, guide.visibility)
        // Once dismissed, the guide no longer comes back with the controls.
        playerView.hideController()
        playerView.showController()
        assertEquals(View.GONE, guide.visibility)
    }

    @Test
    fun fileFromAnotherAppPlaysAloneWithoutGuideOrCollapse() {
        val song = makeMedia(File(storage, "Download/song.mp3"), 30)
        val uri = FileProvider.getUriForFile(app, "com.example.savefromNew.provider", song)
        // A FileProvider Uri with a read grant, as another app would send it.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mpeg").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, view).setup().get()
        assertEquals("song.mp3", player.findViewById<TextView>(R.id.tv_video_title).text.toString())
        assertEquals(View.GONE, player.findViewById<View>(R.id.iv_collapse_player).visibility)
        // An outside file is played alone, so the queue holds just this Uri.
        assertEquals(1, exo.mediaItemCount)
        assertEquals(uri, exo.currentMediaItem!!.localConfiguration!!.uri)
        // With a single item, "previous" stays on index 0.
        player.findViewById<View>(R.id.exo_prev).performClick()
        assertEquals(0, exo.currentMediaItemIndex)
        player.findViewById<PlayerView>(R.id.player_view).showController()
        assertEquals(View.GONE, player.findViewById<View>(R.id.cl_guide).visibility)

        // Edit offers to buy, which is "coming soon".
        player.findViewById<View>(R.id.iv_edit).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val snackbar = player.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(player.getString(R.string.coming_soon), snackbar.text.toString())

        // A Uri whose provider gives no display name plays under an empty title.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        val unnamed = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/audio/media/7"), "audio/mpeg")
        val other = Robolectric.buildActivity(VideoPlayerActivity::class.java, unnamed).setup().get()
        assertEquals("", other.findViewById<TextView>(R.id.tv_video_title).text.toString())
    }

    @Test
    fun videoLeftBeforeTheEndKeepsAReminderAndAtTheEndDropsIt() {
        files("Movies", "x.mp4", "y.mp4")
        val main = startApp()
        val videos = main.get().openGalleryTab<VideosFragment>(0)
        val rows = videos.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows(1)
        // The history table holds the reminder rows checked below.
        val dao = KoinJavaComponent.get(Database::class.java).getHistoryDao()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        // Each time: x.mp4 from the list, then on to y.mp4 (the last item), then left.
        fun play(leave: () -> Unit) {
            // Video rows show their files as images; firstImage is x.mp4.
            rows[0].findViewById<View>(R.id.firstImage).performClick()
            val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(main.get()).nextStartedActivityForResult.intent).setup()
            assertEquals(0, exo.currentMediaItemIndex)
            waitPrepared()
            assertEquals("x.mp4", screen.get().findViewById<TextView>(R.id.tv_video_title).text.toString())
            screen.get().findViewById<View>(R.id.exo_next).performClick()
            waitPrepared()
            assertEquals("y.mp4", screen.get().findViewById<TextView>(R.id.tv_video_title).text.toString())
            leave()
            // Closing the screen, after leave() has set the position, is when the reminder is
            // saved or dropped.
            screen.get().findViewById<View>(R.id.iv_close).performClick()
            ShadowLooper.idleMainLooper()
            screen.pause().stop().destroy()
        }

        // Left at 5 s: a reminder row and its alarm.
        play { exo.seekTo(5_000L) }
        val reminder = dao.findByFileName("y.mp4")!!
        assertEquals(9462, reminder.mState)
        // The saved stop time is the position set by seekTo, 5000 ms.
        assertEquals(5_000L, reminder.mStopTimeInMillis)
        // The scheduled alarm is matched through its PendingIntent request code, which equals the
        // reminder row's id.
        assertTrue(alarms.scheduledAlarms.any { shadowOf(it.operation).requestCode == reminder.mId })

        // Watched to its end: the reminder goes.
        play {
            exo.seekTo(exo.duration - 200)
            waitUntil("the end", 6_000) {
                shadowOf(app.mainLooper).idleFor(Duration.ofMillis(50))
                exo.playbackState == Player.STATE_ENDED
            }
        }
        // Reaching STATE_ENDED before closing removes the row and cancels the alarm with the same
        // request code.
        assertNull(dao.findByFileName("y.mp4"))
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).requestCode == reminder.mId })
    }
}
