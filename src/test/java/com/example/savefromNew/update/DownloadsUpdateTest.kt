/*
 * Robolectric tests that write remote config values to the file FirebaseRemoteConfig.fetch()
 * loads, then start MainActivity from its launcher intent. A force-update value of 702 finishes
 * that screen and starts UpdateActivity. UpdateActivity downloads the APK from a local
 * DownloadsTestServer and offers it for install, or shows an error when the file is absent. A
 * value of 701 keeps the main screen and stores the tutorial url.
 */
package com.example.savefromNew.update

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import app.home.ui.HomeAppStart
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsTestServer
import com.example.savefromNew.common.service.downloads.downloadHelperDir
import com.example.savefromNew.common.service.downloads.forgetFileProviderRoots
import com.example.savefromNew.common.service.downloads.waitUntil
import com.example.savefromNew.main.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

/** J4 (remote config at start) and J5 (the update screen downloads and offers the APK). */
@RunWith(RobolectricTestRunner::class)
class DownloadsUpdateTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own server, which stop()
     * closes.
     */
    private val server = DownloadsTestServer()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    /** The server's remote config holds [values]; the app starts from its launcher entry. */
    private fun start(vararg values: String): MainActivity {
        // fetch() loads this file as Java properties, so each value must be a key=value line.
        File(app.filesDir, FirebaseRemoteConfig.FETCHED_VALUES_FILE).writeText(values.joinToString("\n"))
        // Unlike HomeAppStart.start, the storage request is left unanswered.
        val main = Robolectric.buildActivity(MainActivity::class.java, HomeAppStart.launch()).setup().get()
        // Runs the main-thread work queued while the activity started, before the caller checks
        // its state.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun forceUpdateAbove701OpensUpdateWhichDownloadsAndOffersTheApk() {
        forgetFileProviderRoots()
        // Each byte is it * 7 cut to 8 bits, so index 37 holds 259 - 256 = 3; a wrong order or
        // length fails the array comparison.
        val apk = ByteArray(50_000) { (it * 7).toByte() }
        server.files["/app.apk"] = apk
        // 702 is above the 701 that the other test shows keeps the main screen.
        val main = start("new_savefrom_force_update=702", "new_savefrom_update_url=" + server.url("/app.apk"))
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, next.component?.className)
        assertEquals(server.url("/app.apk"), next.getStringExtra("extra_url"))

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val update = Robolectric.buildActivity(UpdateActivity::class.java, next).setup()
        update.get().findViewById<View>(R.id.btn_update).performClick()
        var install: Intent? = null
        // Each poll drains every activity the application has started and keeps the first
        // ACTION_VIEW one; the others are dropped.
        waitUntil("install offer") {
            install = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("com.example.savefromNew.provider", install!!.data!!.authority)
        // The saved APK must hold exactly the served bytes.
        assertArrayEquals(apk, File(downloadHelperDir, "downloadHelper.apk").readBytes())
        assertEquals(View.VISIBLE, update.get().findViewById<View>(R.id.ll_progress).visibility)
        assertEquals(100, update.get().findViewById<ProgressBar>(R.id.pb_downloading).progress)

        // A failed download gives the button back with a message; the other screen ignores it.
        val failed = Robolectric.buildActivity(UpdateActivity::class.java, Intent(next).putExtra("extra_url", server.url("/gone.apk"))).setup()
        failed.get().findViewById<View>(R.id.btn_update).performClick()
        waitUntil("download error") { failed.get().findViewById<View>(R.id.ll_info).visibility == View.VISIBLE }
        assertEquals(View.GONE, failed.get().findViewById<View>(R.id.ll_progress).visibility)
        assertEquals(app.getString(R.string.update_error), ShadowToast.getTextOfLatestToast())
        // The first update screen still shows its finished progress.
        assertEquals(View.VISIBLE, update.get().findViewById<View>(R.id.ll_progress).visibility)
    }

    @Test
    fun versionCode701StoresTheTutorialUrlAndStaysOnMain() {
        val main = start("new_savefrom_force_update=701", "tutorial_url=http://127.0.0.1/tutorial")
        assertFalse(main.isFinishing)
        // The preferences file is named after the package with dots turned into underscores, here
        // com_example_savefromNew; mode 0 is MODE_PRIVATE.
        assertEquals("http://127.0.0.1/tutorial", app.getSharedPreferences(app.packageName.replace('.', '_'), 0).getString("pref_tutorial_url", null))
    }
}
