/*
 * Drives the browser screen under Robolectric: it loads a page, hands JSON rows to the WebView's
 * "android" JavaScript bridge, taps the download button and works the quality dialog that opens.
 * The helpers row, url and dto build the bridge input and the expected DownloadDto from the same
 * file name, so one file yields both the format name and the DTO's extension. download returns the
 * list that DownloadsService was told to add, and each check compares it with the files the chosen
 * quality should pick. After every test the local server is stopped.
 */
package app.tutorial.player

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.core.view.isVisible
import app.browser.parser.JavascriptInfoBridge
import app.browser.ui.BrowserFragment
import app.home.ui.HomeAppStart.app
import app.home.ui.HomeAppStart.browser
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeAppStart.start
import app.home.ui.HomeAppStart.stopLocalServer
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadDto
import com.example.savefromNew.common.service.downloads.DownloadsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Quality dialog (J8): the download button's dialog queues the chosen downloads in DownloadsService. */
@RunWith(RobolectricTestRunner::class)
class HomeQualityTest {
    /**
     * Runs after every test, so no test inherits a server from the one before.
     */
    @After
    fun stop() = stopLocalServer()

    /**
     * The urls are joined as they are, so each must already be a JSON object, as url() makes.
     */
    private fun row(title: String, host: String, vararg urls: String) =
        """{"hosting":"$host","meta":{"title":"$title"},"url":[${urls.joinToString(",")}]}"""

    /**
     * The name is the text after the first dot, uppercased, e.g. "c360.mp4" gives "MP4"; quality
     * becomes subname and noAudio becomes no_audio.
     */
    private fun url(file: String, quality: String, noAudio: Boolean = false) =
        """{"url":"http://127.0.0.1/$file","name":"${file.substringAfter('.').uppercase()}","subname":"$quality","no_audio":$noAudio}"""

    /**
     * Matches url() for the same file: the same address, the extension after the dot ("mp4") and
     * the quality; a plain video has sound and needs no conversion.
     */
    private fun dto(host: String, title: String, file: String, quality: String, hasAudio: Boolean = true, convert: Boolean = false) =
        DownloadDto("http://127.0.0.1/$file", host, title, file.substringAfter('.'), quality, hasAudio, convert)

    /**
     * Goes through the app's start and loads a watch page, idling so the browser fragment exists
     * before browser() looks it up.
     */
    private fun openBrowser(): BrowserFragment {
        val home = home(start())
        home.presenter.loadUrl("https://youtube.com/watch?v=cats")
        idle()
        return browser(home)
    }

    /** The page's rows reach the bridge, the user taps the download button, picks [choice] and downloads. */
    private fun download(browser: BrowserFragment, rows: String, choice: Int? = null, check: (View) -> Unit = {}): List<DownloadDto> {
        (shadowOf(browser.binding.wvDownloading).getJavascriptInterface("android") as JavascriptInfoBridge).getInfo(rows)
        idle()
        // The idle before the tap lets the rows be handled before the dialog opens.
        browser.binding.fab.performClick()
        idle()
        // single() fails the test if the tap opened no dialog or more than one.
        val dialog = browser.parentFragmentManager.fragments.filterIsInstance<QualityDialogFragment>().single()
        val view = dialog.requireView()
        // check runs before any click, so it sees the dialog as it opened.
        check(view)
        // With no choice the dialog's default selection is the one downloaded.
        choice?.let { view.findViewById<View>(it).performClick() }
        view.findViewById<View>(R.id.btn_download).performClick()
        idle()
        // Pressing download must also close the dialog.
        assertTrue(browser.parentFragmentManager.fragments.none { it is QualityDialogFragment })
        // Drains every started-service intent; exactly one must target DownloadsService, which
        // also keeps earlier calls from leaking into later ones.
        val started = generateSequence { shadowOf(app as Application).nextStartedService }.toList()
        val add = started.single { it.component?.className == DownloadsService::class.java.name }
        assertEquals("command_add", add.getStringExtra("extra_command"))
        return add.getParcelableArrayListExtra<DownloadDto>("extra_download")!!
    }

    @Test
    fun eachQualityPicksItsFilePerGroup() {
        // One browser serves all five downloads below; each download call consumes its own started
        // services.
        val browser = openBrowser()
        // The dialog opens on high quality; the chosen one is queued in DownloadsService.
        val rows = row("cats", "youtube.com", url("c360.mp4", "360p"), url("c720.mp4", "720p"))
        val queued = download(browser, rows, R.id.rb_quality_low) {
            assertTrue(it.findViewById<RadioButton>(R.id.rb_quality_high).isChecked)
        }
        assertEquals(listOf(dto("youtube.com", "cats", "c360.mp4", "360p")), queued)
        // High: the best file with sound of each group.
        val two = "[" + row("cats", "youtube.com", url("c360.mp4", "360p"), url("c720.mp4", "720p"),
            url("c1080.mp4", "1080p", noAudio = true)) + "," + row("dogs", "youtube.com", url("d480.mp4", "480p")) + "]"
        assertEquals(listOf(dto("youtube.com", "cats", "c720.mp4", "720p"), dto("youtube.com", "dogs", "d480.mp4", "480p")),
            download(browser, two))
        // Audio from videos: the smallest video with sound, to be converted.
        assertEquals(listOf(dto("youtube.com", "cats", "c360.mp4", "360p", convert = true)),
            download(browser, row("cats", "youtube.com", url("c720.mp4", "720p"), url("c360.mp4", "360p")), R.id.rb_audio))
        // Low quality never takes a TikTok MP3.
        assertEquals(listOf(dto("tiktok.com", "t", "t360.mp4", "360p")),
            download(browser, row("t", "tiktok.com", url("t.mp3", ""), url("t360.mp4", "360p")), R.id.rb_quality_low))
        // Only MP3s: the dialog offers audio alone.
        assertEquals(listOf(dto("soundcloud.com", "song", "s.mp3", "128")),
            download(browser, row("song", "soundcloud.com", url("s.mp3", "128"))) {
                // With only audio files the video choices are hidden and audio is preselected.
                assertFalse(it.findViewById<View>(R.id.ll_video).isVisible)
                assertTrue(it.findViewById<RadioButton>(R.id.rb_audio).isChecked)
            })
    }
}
