/*
 * Opens the settings dialog from the home toolbar's menu, taps the support row and checks the
 * e-mail intent the app starts. The dialog is looked up in the activity's fragment manager. The
 * intent is picked out of every activity started so far.
 */
package app.settings.dialog

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeAppStart.start
import com.example.savefromNew.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings (J13): the home menu opens the settings dialog, which sends the support e-mail. */
@RunWith(RobolectricTestRunner::class)
class HomeSettingsTest {
    @Test
    fun homeMenuOpensSettingsAndSupportSendsTheEmail() {
        val main = start()
        val toolbar = home(main).requireView().findViewById<Toolbar>(R.id.toolbar)
        // performIdentifierAction returns true only when something handled the menu item.
        assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_home_settings, 0))
        idle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<SettingsDialog>().single()
        dialog.requireView().findViewById<View>(R.id.ll_send_to_support).performClick()

        // generateSequence keeps taking started intents until none is left. single then fails
        // unless exactly one of them is ACTION_SENDTO.
        val mail = generateSequence { shadowOf(main).nextStartedActivity }.single { it.action == Intent.ACTION_SENDTO }
        // The data is a bare "mailto:", and the recipient travels in EXTRA_EMAIL instead.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf(main.getString(R.string.settings_support_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("2.1.4"))
    }
}
