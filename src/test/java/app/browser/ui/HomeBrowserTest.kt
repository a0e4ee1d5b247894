/*
 * Drives the home screen into the in-app browser under Robolectric, with a WorkerServer on a free
 * local port serving two small media files. Each test opens a page and fires onPageFinished by
 * hand. It then waits for the answer that the local server on port 8080 holds, and feeds rows to
 * the JavaScript bridge the way the page script would. Finally it checks the presenter's groups
 * and the download button. The worker's URL reaches the app through a system property, which is
 * set before each test and cleared after it, when the app's local server is also stopped.
 */
package app.browser.ui

import android.content.SharedPreferences
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.browser.parser.JavascriptInfoBridge
import app.home.ui.HomeAppStart.browser
import app.home.ui.HomeAppStart.get
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeAppStart.loaded
import app.home.ui.HomeAppStart.start
import app.home.ui.HomeAppStart.stopLocalServer
import app.home.ui.HomeAppStart.waitFor
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import fi.iki.elonen.NanoHTTPD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import worker.WorkerServer
import java.io.File
import kotlin.concurrent.thread

/** Browser (J7): a finished page goes to the worker, LocalServer serves its answer, its rows enable the download button. */
@RunWith(RobolectricTestRunner::class)
class HomeBrowserTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Started fresh for each test, so every test gets its own port and media folder.
     */
    private lateinit var worker: WorkerServer

    @Before
    fun startWorker() {
        val media = tmp.newFolder("media")
        File(media, "youtube.com").mkdir()
        // Two 64-byte files whose names carry the qualities the rows should list, 360p and 720p.
        for (name in listOf("cats_360p.mp4", "cats_720p.mp4")) File(media, "youtube.com/$name").writeBytes(ByteArray(64))
        // Port 0 lets the system pick a free port, which is read back through baseUrl. The false
        // argument keeps the listening thread from being a daemon.
        worker = WorkerServer(0, media).apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, false) }
        // Set before start() launches the app in each test; the test later expects download urls
        // built from this base.
        System.setProperty("worker.base.url", worker.baseUrl())
    }

    @After
    fun stop() {
        worker.stop()
        System.clearProperty("worker.base.url")
        // Also shuts down the local server that the app opened during the test.
        stopLocalServer()
    }

    /** The browser, opened from the home screen, after [url] has finished loading in it. */
    private fun finish(browser: BrowserFragment, url: String): BrowserFragment {
        // Calls the client's onPageFinished directly, with the WebView that loaded returns for
        // url; this is the step that sends a finished page on toward the worker.
        shadowOf(browser.binding.wvContent).webViewClient.onPageFinished(loaded(browser.requireContext(), url), url)
        return browser
    }

    private fun open(url: String): BrowserFragment {
        val home = home(start())
        // Loads the url through the home presenter. idle lets the move to the browser run before
        // browser(home) looks for it.
        home.presenter.loadUrl(url)
        idle()
        return finish(browser(home), url)
    }

    /** What the result page's script hands to android.getInfo (on a WebView thread): its rows as JSON. */
    private fun getInfo(browser: BrowserFragment, rows: String) {
        val bridge = shadowOf(browser.binding.wvDownloading).getJavascriptInterface("android") as JavascriptInfoBridge
        // Joined, so getInfo has finished and posted its results before idle drains the main
        // looper.
        thread { bridge.getInfo(rows) }.join()
        idle()
    }

    /**
     * Cuts the showRows argument out of the answer. For example, x.showRows({...}, "youtube.com");
     * gives {...}. If the closing delimiter is absent, substringBeforeLast keeps the rest of the
     * string whole.
     */
    private fun rowsOf(answer: String) = answer.substringAfter(".showRows(").substringBeforeLast(", \"youtube.com\");")

    @Test
    fun supportedPageReachesTheWorkerAndItsRowsEnableTheDownloadButton() {
        val browser = open("https://m.youtube.com/watch?v=cats")
        val server = browser.presenter.httpServer
        // responseHtml fills in off the main thread, so the test polls until it is not empty.
        waitFor("the worker's answer") { server.responseHtml.isNotEmpty() }
        // The downloading WebView is pointed at the script page on localhost:8080. That page in
        // turn names savefrom_response.html, which carries the worker's answer.
        assertEquals("http://localhost:8080/android_asset/mobile_script.html", shadowOf(browser.binding.wvDownloading).lastLoadedUrl)
        assertTrue(get("http://127.0.0.1:8080/android_asset/mobile_script.html").contains("savefrom_response.html"))
        val answer = get("http://127.0.0.1:8080/android_asset/savefrom_response.html")
        assertTrue(answer, answer.contains("parent.sf.videoResult.showRows("))
        // No rows have arrived yet, so the button starts disabled.
        assertFalse(browser.binding.fab.isClickable)

        // A request for favicon.ico to the local server hides a visible progress bar once the main
        // looper runs.
        browser.binding.progressBar.visibility = View.VISIBLE
        get("http://127.0.0.1:8080/favicon.ico")
        idle()
        assertFalse(browser.binding.progressBar.isVisible)

        getInfo(browser, rowsOf(answer))
        // The rows list both files from the media folder as one group, 360p first and then 720p.
        assertEquals(listOf(listOf("360p", "720p")), browser.presenter.downloadGroups.map { g -> g.map { it.quality } })
        // The second entry's url points into the worker's media path for the 720p file.
        assertEquals(worker.baseUrl() + "media/youtube.com/cats_720p.mp4", browser.presenter.downloadGroups[0][1].url)
        assertTrue(browser.binding.fab.isClickable)
        // Enabled also means the green tint and a visible banner frame.
        assertEquals(ContextCompat.getColor(browser.requireContext(), R.color.app_green),
            browser.binding.fab.backgroundTintList!!.defaultColor)
        assertTrue(browser.binding.flBannerContainer.isVisible)
    }

    @Test
    fun otherSitesUnsupportedPagesAndFailedOrBrokenRowsOfferNothing() {
        // A host outside the supported list is not sent to the worker.
        val browser = open("https://example.com/cats")
        // Idling first means any request that had been posted would already show in lastUrl.
        idle()
        assertEquals("", browser.presenter.lastUrl)
        assertNull(shadowOf(browser.binding.wvDownloading).lastLoadedUrl)

        // A supported host the worker cannot serve: its "does not support" answer is told.
        finish(browser, "https://vimeo.com/cats")
        val unsupported = browser.getString(R.string.savefrom_does_not_support)
        // The toast comes from background work, so it is polled rather than checked once.
        waitFor("the unsupported notice") { ShadowToast.getTextOfLatestToast() == unsupported }
        assertNull(shadowOf(browser.binding.wvDownloading).lastLoadedUrl)

        // A page the worker finds nothing on: rows with success false; the button stays off.
        finish(browser, "https://youtube.com/watch?v=dogs")
        waitFor("the worker's answer") { browser.presenter.httpServer.responseHtml.isNotEmpty() }
        val rows = rowsOf(browser.presenter.httpServer.responseHtml)
        assertTrue(rows, rows.contains("\"success\":false"))
        getInfo(browser, rows)
        assertFalse(browser.binding.fab.isClickable)
        // Rows with success false still make one group; it is just empty.
        assertEquals(listOf(emptyList<Any>()), browser.presenter.downloadGroups)

        // Truncated JSON makes the parser fail: the error toast appears and the button stays as it
        // was.
        getInfo(browser, "{\"url\": [")
        assertEquals("Parsing error", ShadowToast.getTextOfLatestToast())
        assertFalse(browser.binding.fab.isClickable)

        // The remote kill switch for YouTube (this version, 701) keeps a new browser's YouTube pages from the worker.
        KoinJavaComponent.get(SharedPreferences::class.java).edit().putLong("pref_disable_yt_version_code", 701).commit()
        val home = home(browser.requireActivity() as MainActivity)
        home.presenter.loadUrl("https://youtube.com/watch?v=cats")
        idle()
        val blocked = finish(browser(home), "https://youtube.com/watch?v=cats")
        assertEquals("", blocked.presenter.lastUrl)
        finish(blocked, "https://vimeo.com/cats")
        // Other hosts still go through: vimeo sets lastUrl, even though the worker rejected it
        // earlier in this test.
        assertEquals("https://vimeo.com/cats", blocked.presenter.lastUrl)
    }
}
