/*
 * Drives the home screen's URL field, a site shortcut, back presses and the clipboard offer, then
 * checks the URL the browser screen is told to load. submit types into the field and fires the Go
 * action, so every typed case runs through the same editor-action path the keyboard uses. Each
 * test stops the local server afterwards so the next test's app can start its own.
 */
package app.home.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeAppStart.pageUrl
import app.home.ui.HomeAppStart.start
import app.home.ui.HomeAppStart.top
import com.example.savefromNew.R
import com.example.savefromNew.common.ui.MonitoringEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home (J6): the URL field, the shortcuts and the clipboard offer open the browser on a URL. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @After
    fun stopServer() = HomeAppStart.stopLocalServer()

    private fun submit(home: HomeFragment, text: String): String? {
        val field = home.requireView().findViewById<MonitoringEditText>(R.id.et_url)
        field.setText(text)
        // IME_ACTION_GO is the keyboard's Go key. The idle that follows lets the fragment
        // transaction that opens the browser screen commit.
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        idle()
        // The field is emptied after each submit, so a later submit starts from blank.
        assertEquals("", field.text.toString())
        return pageUrl(home)
    }

    @Test
    fun urlFieldAndShortcutOpenTheBrowserOnThatUrlAndBackReturnsHome() {
        val main = start()
        val home = home(main)
        assertEquals("http://example.com/page", submit(home, "example.com/page"))
        assertEquals("https://youtube.com/watch?v=1", submit(home, "https://youtube.com/watch?v=1"))

        home.requireView().findViewById<View>(R.id.ll_vimeo).performClick()
        idle()
        assertEquals("https://vimeo.com", pageUrl(home))
        // Three entries, one for each browser screen opened by the two submits and the shortcut.
        assertEquals(3, home.childFragmentManager.backStackEntryCount)

        // Back closes one browser screen at a time, each time, down to the home screen.
        repeat(3) { main.onBackPressedDispatcher.onBackPressed(); idle() }
        assertNull(top(home))
        assertTrue(home.isVisible)
        // A back press that nothing here takes leaves back closing the next browser screen.
        main.onBackPressedDispatcher.onBackPressed(); idle()
        submit(home, "example.com/again")
        main.onBackPressedDispatcher.onBackPressed(); idle()
        assertNull(top(home))

        // Words and an empty field search; a paste into the field loads what it pastes.
        assertEquals("https://google.com/search?q=cat%20videos%20%26%20more", submit(home, "cat videos & more"))
        assertEquals("https://google.com/search?q=", submit(home, ""))

        val clipboard = HomeAppStart.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "vimeo.com/7"))
        home.requireView().findViewById<MonitoringEditText>(R.id.et_url).onTextContextMenuItem(android.R.id.paste)
        idle()
        assertEquals("http://vimeo.com/7", pageUrl(home))
    }

    @Test
    fun aLinkOnTheClipboardIsOfferedAndPasteOpensIt() {
        val clipboard = HomeAppStart.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://instagram.com/p/1"))
        val home = home(start())
        // The clipboard was filled before start, so the dialog shows as the app opens. single
        // fails unless exactly one such dialog is present.
        val dialog = home.childFragmentManager.fragments.filterIsInstance<ClipboardDialogFragment>().single()
        val view = dialog.requireView()
        assertEquals("https://instagram.com/p/1", view.findViewById<TextView>(R.id.tv_clipboard_dialog_url).text)
        view.findViewById<View>(R.id.btn_clipboard_dialog_paste).performClick()
        idle()
        assertEquals("https://instagram.com/p/1", pageUrl(home))
        // Paste also dismisses the dialog.
        assertTrue(home.childFragmentManager.fragments.none { it is ClipboardDialogFragment })
    }
}
