/*
 * Opens the tutorial from the home screen, acts out its sample page finishing loading, then taps
 * the download button. It checks the copied file, the storage badge and its stored count, both
 * tooltips, and that back closes the tutorial. Robolectric's WebView loads nothing, so the test
 * calls the page client's onPageFinished itself. It passes a WebView that reports full progress.
 */
package app.tutorial

import android.content.Context
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.constraintlayout.widget.Group
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeAppStart.loaded
import app.home.ui.HomeAppStart.start
import app.home.ui.HomeAppStart.top
import com.example.savefromNew.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Tutorial (J12): the sample page's download button copies the bundled video into DownloadHelper. */
@RunWith(RobolectricTestRunner::class)
class HomeTutorialTest {
    @Test
    fun downloadButtonCopiesTheSampleAndRaisesTheStorageBadgeThenBackCloses() {
        val main = start()
        val home = home(main)
        home.requireView().findViewById<View>(R.id.tv_tutorial).performClick()
        idle()
        val view = (top(home) as TutorialFragment).requireView()
        val web = view.findViewById<WebView>(R.id.web_view)
        val url = shadowOf(web).lastLoadedUrl!!
        // The URL field shows the same URL the WebView was told to load.
        assertEquals(url, view.findViewById<EditText>(R.id.et_url).text.toString())
        val fab = view.findViewById<View>(R.id.fab)

        // loaded reports progress 100 and this url, so the finished-page callback sees a fully
        // loaded page.
        shadowOf(web).webViewClient.onPageFinished(loaded(main, url), url)
        idle()
        // Once the page is reported finished, the button is clickable and the first tooltip is
        // showing.
        assertTrue(fab.isClickable)
        assertTrue(view.findViewById<Group>(R.id.rl_first_tooltip).visibility == View.VISIBLE)

        fab.performClick()
        idle()
        val copy = File(Environment.getExternalStorageDirectory(), "DownloadHelper/sample_video_to_download.mp4")
        // The copy must match the bundled asset byte for byte.
        assertArrayEquals(main.assets.open("sample_video_to_download.mp4").use { it.readBytes() }, copy.readBytes())
        assertEquals(1, main.bottomNavigation.getBadge(R.id.navigation_storage)!!.number)
        // The badge count is also saved in preferences, where it reads 1 as well.
        assertEquals(1, main.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
            .getInt("shared_prefs_finished_files_badges", 0))
        // After the download the button is no longer clickable, and the second tooltip is showing.
        assertFalse(fab.isClickable)
        assertTrue(view.findViewById<Group>(R.id.rl_second_tooltip).visibility == View.VISIBLE)

        view.findViewById<View>(R.id.iv_back).performClick()
        idle()
        assertNull(top(home))
    }
}
