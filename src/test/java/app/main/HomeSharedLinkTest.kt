/*
 * Sends text/plain shares to MainActivity, once at launch and once through onNewIntent while
 * another tab is shown. For each share it checks that the link dialog appears and that its paste
 * switches to the browser tab and loads the link. paste holds the checks both cases share.
 */
package app.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.home.ui.ClipboardDialogFragment
import app.home.ui.HomeAppStart.app
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeAppStart.pageUrl
import app.home.ui.HomeAppStart.start
import app.home.ui.HomeAppStart.stopLocalServer
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shared link (J3): a text/plain share to MainActivity shows the link dialog, whose paste opens the browser tab on it. */
@RunWith(RobolectricTestRunner::class)
class HomeSharedLinkTest {
    @After
    fun stop() = stopLocalServer()

    private fun share(link: String) = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND)
        .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)

    private fun paste(main: MainActivity, link: String) {
        // Unlike the clipboard offer, which sits in the home screen's child fragment manager, this
        // dialog is looked up in the activity's own fragment manager.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ClipboardDialogFragment>().single()
        assertEquals(link, dialog.requireView().findViewById<TextView>(R.id.tv_clipboard_dialog_url).text)
        dialog.requireView().findViewById<View>(R.id.btn_clipboard_dialog_paste).performClick()
        idle()
        assertEquals(R.id.navigation_browser, main.bottomNavigation.selectedItemId)
        // The browser tab shows the home fragment, which holds the browser screen whose URL is
        // read next.
        assertTrue(home(main).isVisible)
        assertEquals(link, pageUrl(home(main)))
    }

    @Test
    fun sharedLinkOpensTheLinkDialogThenTheBrowserTab() {
        val main = start(share("https://vimeo.com/76"))
        paste(main, "https://vimeo.com/76")

        // Shared again while the app shows another tab.
        main.bottomNavigation.selectedItemId = R.id.navigation_downloads
        idle()
        // onNewIntent is called directly, as the system does for an activity that is already
        // running.
        main.onNewIntent(share("https://youtube.com/watch?v=9"))
        idle()
        paste(main, "https://youtube.com/watch?v=9")
    }
}
