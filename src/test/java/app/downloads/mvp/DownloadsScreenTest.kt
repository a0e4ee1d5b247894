/*
 * Opens the downloads tab over rows inserted straight into the Room database, then checks the
 * list, its clear action and its thumbnail taps. The top-level helpers are also used by
 * DownloadsSheetTest in the same package. settle is the common way to wait: it advances the main
 * looper in small steps and also sleeps on the real clock, because database and service work
 * finish off the main thread.
 */
package app.downloads.mvp

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.download.data.DownloadEntity
import app.home.ui.HomeAppStart
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import com.example.savefromNew.common.service.downloads.downloadRows
import com.example.savefromNew.common.service.downloads.downloadsDatabase
import com.example.savefromNew.common.service.downloads.forgetFileProviderRoots
import com.example.savefromNew.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launcher -> MainActivity with storage allowed -> downloads tab, after [rows] are stored. */
fun openDownloadsTab(vararg rows: DownloadEntity): Pair<MainActivity, DownloadsFragment> {
    forgetFileProviderRoots()
    // Rows are stored before start, so the tab's first query already returns them.
    runBlocking { downloadsDatabase().getDownloadDao().insertAll(rows.toList()) }
    val main = HomeAppStart.start()
    main.bottomNavigation.selectedItemId = R.id.navigation_downloads
    settle()
    // The visible tab's fragment sits under the tag tab_tag in the activity's fragment manager.
    return main to main.supportFragmentManager.findFragmentByTag("tab_tag") as DownloadsFragment
}

/**
 * Five rounds of 50 ms looper time plus 20 ms of real sleep: 250 ms on the looper clock and about
 * 100 ms of wall time in all.
 */
fun settle() = repeat(5) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(20)
}

/**
 * The defaults give an mp4 row on a local URL with no progress and eta -1, so tests name only the
 * fields they check.
 */
fun row(status: DownloadState, name: String, url: String = "http://127.0.0.1:9/$name.mp4", done: Long = 0, total: Long = 0, eta: Long = -1, ext: String = "mp4", convert: Boolean = false) =
    DownloadEntity(status, done, total, eta, url, "127.0.0.1", name, ext, true, convert)

/** The list item showing [name]. */
fun DownloadsFragment.item(name: String): View {
    val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    // Only bound children are searched, so the item must be on screen. first throws
    // NoSuchElementException if no title matches.
    return (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_title).text == name }
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** J10: the downloads tab lists the Room rows and clears them. */
@RunWith(RobolectricTestRunner::class)
class DownloadsScreenTest {
    @Test
    fun listsRowsWithStatusProgressAndEtaThenClearsAll() {
        val (main, fragment) = openDownloadsTab(
            row(DownloadState.SUCCESS, "done", done = 2048, total = 2048),
            row(DownloadState.RUNNING, "running", done = 1024, total = 4096, eta = 3_665_000),
        )
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Running rows come before finished ones.
        assertEquals("running", list.getChildAt(0).text(R.id.tv_title))
        val running = fragment.item("running")
        assertEquals(main.getString(R.string.downloads_status_running), running.text(R.id.tv_status))
        // Sizes are decimal: 1024 bytes is 1.024 kB, shown as 1.02, and 4096 bytes is shown as
        // 4.10.
        assertEquals("1.02 kB / 4.10 kB", running.text(R.id.tv_progress))
        // An eta of 3,665,000 read as milliseconds is 3665 s, that is 61 minutes and 5 seconds.
        assertEquals("61:05", running.text(R.id.tv_time))
        // 1024 of 4096 bytes is a quarter, so the bar stands at 25.
        assertEquals(25, running.findViewById<android.widget.ProgressBar>(R.id.pb_main).progress)
        assertEquals(main.getString(R.string.downloads_status_success), fragment.item("done").text(R.id.tv_status))

        // Fires the toolbar's clear action as a menu tap would, then confirms the dialog it opens.
        fragment.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.action_clear, 0)
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // After confirming, the database holds no rows and the list has no children.
        assertEquals(0, downloadRows().size)
        assertEquals(0, list.childCount)
        val empty = fragment.requireView().findViewById<View>(R.id.list_container)
        assertEquals(View.VISIBLE, empty.visibility)
        // The empty state's button opens the browser tab.
        empty.findViewById<View>(R.id.action_button).performClick()
        settle()
        assertEquals(R.id.navigation_browser, main.bottomNavigation.selectedItemId)
    }

    @Test
    fun thumbnailTapPausesRunningAndResumesPausedThroughTheService() {
        val (main, fragment) = openDownloadsTab(row(DownloadState.RUNNING, "r"), row(DownloadState.PAUSED, "p"))
        // Row ids from the database, used to check that each command names the row that was
        // tapped.
        val ids = downloadRows().associate { it.name to it.rowId }
        for ((name, command) in listOf("r" to "command_pause", "p" to "command_resume")) {
            fragment.item(name).findViewById<View>(R.id.rl_thumb).performClick()
            val sent = shadowOf(main.application).nextStartedService
            // Tapping a running row sends command_pause and tapping a paused row sends
            // command_resume, each with the row's id as extra_id.
            assertEquals(command, sent.getStringExtra("extra_command"))
            assertEquals(ids[name], sent.getLongExtra("extra_id", -1))
        }
        // No intent is left over, so each tap started exactly one service.
        assertTrue(shadowOf(main.application).nextStartedService == null)
    }
}
