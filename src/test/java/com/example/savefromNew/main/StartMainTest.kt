/*
 * Robolectric tests of the app's start and its main tabs. launch() builds whatever activity the
 * manifest names for the launcher, checks that it finishes, and returns the intent it started.
 * main() builds MainActivity from that intent and settles its storage request through answer().
 * answer() grants or denies on the shadow application and then calls onRequestPermissionsResult
 * itself. tab, inContainer and tap read or switch the fragment in the main container through the
 * bottom navigation. answer and tap end with idle() so posted work settles before the asserts.
 */
package com.example.savefromNew.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import app.download.data.DownloadEntity
import app.downloads.mvp.DownloadsFragment
import app.files.category.CategoriesFragment
import app.filemanager.ui.FilesFragment
import app.home.ui.HomeAppStart.home
import app.home.ui.HomeAppStart.idle
import app.home.ui.HomeFragment
import app.main.StoragePermissionDialog
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import com.example.savefromNew.common.service.downloads.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Start (J1) and tabs (J2): from the launcher through App, Koin and the splash to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartMainTest {
    /**
     * A getter rather than a stored value, because Robolectric gives each test a new application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file the app keeps its badge counts in; the tests write and read
     * "shared_prefs_finished_files_badges" here.
     */
    private val events get() = app.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

    /** Starts what the manifest's launcher entry names, as the home screen does; returns what it starts. */
    private fun launch(): Intent {
        // The !! fails the test if the manifest declares no launcher entry.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by name from the launcher intent, so the test follows whatever the
        // manifest declares.
        val splash = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()
        assertTrue(splash.isFinishing)
        // nextStartedActivity returns the recorded intent and removes it from the shadow's queue.
        return shadowOf(splash).nextStartedActivity
    }

    /** MainActivity on [intent]; Android answers its storage request (code 2) with [grant]. */
    private fun main(intent: Intent = launch(), grant: Boolean = true): MainActivity {
        // setup() runs create, start and resume, during which MainActivity requests storage
        // permission; answer() expects that request.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        answer(main, 2, grant)
        return main
    }

    private fun answer(main: MainActivity, code: Int, grant: Boolean) {
        // This is the last request the activity made. The assert fails if it asked with a code
        // other than the expected one.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(code, request.requestCode)
        // Changing the shadow's grant state makes later checkSelfPermission calls by the app agree
        // with the result delivered below.
        if (grant) shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        else shadowOf(main.application).denyPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same result.
        main.onRequestPermissionsResult(code, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    /**
     * findFragmentById returns the most recently added fragment in the container, which may be one
     * shown over a hidden home.
     */
    private fun tab(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fl_main_container)

    /**
     * Lists every fragment in the container, so a test can see that home stays beneath the other
     * tabs while they replace one another.
     */
    private fun inContainer(main: MainActivity) = main.supportFragmentManager.fragments.filter { it.id == R.id.fl_main_container }

    private fun tap(main: MainActivity, id: Int): Fragment? {
        // Clicking the item's view selects the tab, just as a user tap does.
        main.bottomNavigation.findViewById<View>(id).performClick()
        idle()
        return tab(main)
    }

    @Test
    fun launcherStartsAppKoinSplashThenMainWithTabsAndNoPlayerBar() {
        val next = launch()
        // The application object must be App, which shows the manifest's application class was
        // created before the splash.
        assertTrue(app is App)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = main(next)
        assertEquals(View.VISIBLE, main.bottomNavigation.visibility)
        val menu = main.bottomNavigation.menu
        // Expects exactly three tabs, in this order.
        assertEquals(listOf(R.id.navigation_browser, R.id.navigation_downloads, R.id.navigation_storage),
            (0 until menu.size()).map { menu.getItem(it).itemId })
        // The collapsed player bar stays hidden while nothing is playing.
        assertEquals(View.GONE, main.findViewById<View>(R.id.constraint_layout_collapsed_player).visibility)
        assertTrue(home(main).isVisible)
    }

    @Test
    fun tabsShowTheirScreensAndStorageBadgeFollowsStoredCount() {
        // commit() writes synchronously, so the count is stored before MainActivity reads it on
        // creation.
        events.edit().putInt("shared_prefs_finished_files_badges", 3).commit()
        val main = main()
        val storageBadge = main.bottomNavigation.getBadge(R.id.navigation_storage)!!
        assertTrue(storageBadge.isVisible)
        assertEquals(3, storageBadge.number)

        assertTrue(tap(main, R.id.navigation_downloads) is DownloadsFragment)
        assertTrue(home(main).isHidden)
        assertTrue(storageBadge.isVisible)

        assertTrue(tap(main, R.id.navigation_storage) is CategoriesFragment)
        // Opening the storage tab hides its badge and stores 0; the -1 default tells a zero apart
        // from a missing key.
        assertFalse(storageBadge.isVisible)
        assertEquals(0, events.getInt("shared_prefs_finished_files_badges", -1))
        // Home stays in the container, hidden, with the storage screen added above it. The
        // downloads screen was removed when storage replaced it.
        assertEquals(listOf(home(main), tab(main)), inContainer(main))

        assertTrue(tap(main, R.id.navigation_browser) is HomeFragment)
        assertTrue(home(main).isVisible)
        // Going back to the browser removes the other tab's fragment, leaving only home.
        assertEquals(listOf(home(main)), inContainer(main))
    }

    @Test
    fun downloadsBadgeCountsUnfinishedDownloadsInRoom() {
        val main = main()
        val dao = KoinJavaComponent.get(Database::class.java).getDownloadDao()
        fun row(status: DownloadState) = DownloadEntity(status, 0, 10, 0, "http://127.0.0.1/x", "127.0.0.1", "x", "mp4", true, false)
        // Two unfinished rows (RUNNING, PENDING) and one SUCCESS, so the badge must count 2.
        runBlocking { dao.insertAll(listOf(row(DownloadState.RUNNING), row(DownloadState.PENDING), row(DownloadState.SUCCESS))) }
        val badge = { main.bottomNavigation.getBadge(R.id.navigation_downloads) }
        // Polled, because the badge follows a database observation whose updates reach the main
        // looper later.
        waitUntil("badge 2", 20_000) { badge()?.number == 2 && badge()!!.isVisible }
        runBlocking { dao.clearAll() }
        // An empty table hides the badge rather than showing 0.
        waitUntil("badge hidden", 20_000) { badge()?.isVisible == false }
    }

    @Test
    fun deniedStorageExplainsAsksAgainThenHandlesTheLaunchIntentOrOpensSettings() {
        fun allowInDialog(main: MainActivity) {
            // single() fails if the dialog is missing or shown twice.
            val dialog = main.supportFragmentManager.fragments.filterIsInstance<StoragePermissionDialog>().single()
            // The dialog carries the same request code 2 that the retry uses.
            assertEquals(2, dialog.requireArguments().getInt("permissions_request_code"))
            (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        val main = main(launch().putExtra("EXTRA_OPEN_DOWNLOADS", true), grant = false)
        // After a denial nothing is shown yet; the launch intent waits for the grant.
        assertEquals(null, tab(main))
        allowInDialog(main)
        // Granted on the second ask: the launch intent, kept pending, opens the downloads tab.
        answer(main, 2, grant = true)
        assertTrue(tab(main) is DownloadsFragment)
        // The request that was granted asks for WRITE_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).lastRequestedPermission.requestedPermissions[0])

        // Denied, asked again from the dialog and denied for good: the app's settings page opens.
        val other = main(grant = false)
        allowInDialog(other)
        answer(other, 2, grant = false)
        // A second denial from the dialog's retry opens the app's details page in system settings
        // instead of asking again.
        val settings = shadowOf(other).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun laterGrantClearsStoredBadgeAndOpensTheDownloadFolderInTheStorageTab() {
        events.edit().putInt("shared_prefs_finished_files_badges", 2).commit()
        val main = main()
        // A request made after start-up, through the same path the app uses, with code 2.
        main.requestStoragePermission(2)
        answer(main, 2, grant = true)
        // The grant creates the DownloadHelper folder in external storage.
        assertTrue(File(Environment.getExternalStorageDirectory(), "DownloadHelper").isDirectory)
        assertFalse(main.bottomNavigation.getBadge(R.id.navigation_storage)!!.isVisible)
        assertEquals(0, events.getInt("shared_prefs_finished_files_badges", -1))
        // The storage tab opens a FilesFragment as its child, pointed at DownloadHelper; polled
        // because it appears after posted work.
        waitUntil("all-files page on DownloadHelper", 20_000) {
            (tab(main) as? CategoriesFragment)?.childFragmentManager?.fragments.orEmpty()
                .any { it is FilesFragment && it.currentPath == "DownloadHelper" }
        }
    }
}
