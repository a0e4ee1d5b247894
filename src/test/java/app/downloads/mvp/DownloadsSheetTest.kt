/*
 * Opens the action sheet for each list item and drives real downloads from a DownloadsTestServer,
 * so every tap is judged by the database row it changes. The sheet is fetched again after each
 * change, because its labels follow the row's current state. Status changes land off the main
 * thread, so waitUntil polls the row rather than asserting once.
 */
package app.downloads.mvp

import android.content.Context
import android.view.View
import app.files.dialog.FileActionDialog
import app.media.FakeMediaStore
import app.media.makeMedia
import com.google.android.material.tabs.TabLayout
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import com.example.savefromNew.common.service.downloads.DownloadsTestServer
import com.example.savefromNew.common.service.downloads.downloadHelperDir
import com.example.savefromNew.common.service.downloads.downloadRow
import com.example.savefromNew.common.service.downloads.waitUntil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J11: the action sheet a list item's menu opens; each row acts on that item's download. */
@RunWith(RobolectricTestRunner::class)
class DownloadsSheetTest {
    /**
     * One server per test, closed after it.
     */
    private val server = DownloadsTestServer()

    @After
    fun stop() = server.close()

    private fun DownloadsFragment.sheet(name: String): DownloadsBottomSheet {
        // Settles first, so the list has bound the item the menu icon belongs to.
        settle()
        item(name).findViewById<View>(R.id.iv_menu).performClick()
        settle()
        // single with isAdded picks the sheet now on screen and skips any still listed from an
        // earlier tap. It fails if none or two are added.
        return childFragmentManager.fragments.filterIsInstance<DownloadsBottomSheet>().single { it.isAdded }
    }

    /**
     * Lists which of the four actions are visible, in a fixed order, for comparison with the
     * expected ids.
     */
    private fun DownloadsBottomSheet.shown() = listOf(R.id.ll_pause_downloads, R.id.ll_open_downloads, R.id.ll_share_downloads, R.id.ll_delete_downloads)
        .filter { requireView().findViewById<View>(it).visibility == View.VISIBLE }

    private fun DownloadsBottomSheet.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun retryPauseResumeAndDeleteActOnTheirDownload() {
        // With delayMs at 100 the server is slowed, so RUNNING can be seen and paused before the
        // 30,000 bytes arrive.
        server.files["/e.mp4"] = ByteArray(30_000) { it.toByte() }
        server.delayMs = 100
        val (_, fragment) = openDownloadsTab(row(DownloadState.ERROR, "e", server.url("/e.mp4")), row(DownloadState.SUCCESS, "s"))
        var sheet = fragment.sheet("e")
        // A failed row offers only the first action, labelled retry, and delete.
        assertEquals(listOf(R.id.ll_pause_downloads, R.id.ll_delete_downloads), sheet.shown())
        assertEquals(fragment.getString(R.string.downloads_menu_retry), sheet.requireView().text(R.id.tv_pause_downloads))
        sheet.tap(R.id.ll_pause_downloads)
        waitUntil("e RUNNING") { downloadRow("e")?.status == DownloadState.RUNNING }
        sheet = fragment.sheet("e")
        assertEquals(fragment.getString(R.string.downloads_menu_pause), sheet.requireView().text(R.id.tv_pause_downloads))
        sheet.tap(R.id.ll_pause_downloads)
        waitUntil("e PAUSED") { downloadRow("e")?.status == DownloadState.PAUSED }
        // No delay from here on, so resuming runs through to SUCCESS.
        server.delayMs = 0
        sheet = fragment.sheet("e")
        assertEquals(fragment.getString(R.string.downloads_menu_resume), sheet.requireView().text(R.id.tv_pause_downloads))
        sheet.tap(R.id.ll_pause_downloads)
        waitUntil("e SUCCESS") { downloadRow("e")?.status == DownloadState.SUCCESS }
        // The finished file lands in downloadHelperDir, named by row id and title as rowId_e.mp4.
        assertTrue(File(downloadHelperDir, "${downloadRow("e")!!.rowId}_e.mp4").exists())
        sheet = fragment.sheet("s")
        // Delete on a finished row removes its database row.
        sheet.tap(R.id.ll_delete_downloads)
        waitUntil("s deleted") { downloadRow("s") == null }
    }

    @Test
    fun shareOffersTheDownloadedFileAndOpenShowsItsStorageTab() {
        // Registers FakeMediaStore under the media authority, so the app's media store calls reach
        // this fake provider.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // A download converted to MP3 (ffmpeg reads the tone by its content, whatever its name).
        server.files["/song.mp4"] = makeMedia(File.createTempFile("tone", ".mp3")).readBytes()
        // With convert set, the finished download becomes audio and the row's extension changes to
        // mp3.
        val (main, fragment) = openDownloadsTab(row(DownloadState.ERROR, "My song", server.url("/song.mp4"), convert = true))
        fragment.sheet("My song").tap(R.id.ll_pause_downloads)
        waitUntil("SUCCESS") { downloadRow("My song")?.status == DownloadState.SUCCESS }
        assertEquals("mp3", downloadRow("My song")!!.extension)
        var sheet = fragment.sheet("My song")
        // A successful row offers open, share and delete, but no pause.
        assertEquals(listOf(R.id.ll_open_downloads, R.id.ll_share_downloads, R.id.ll_delete_downloads), sheet.shown())
        sheet.tap(R.id.ll_share_downloads)
        waitUntil("file dialog") { main.supportFragmentManager.fragments.any { it is FileActionDialog } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<FileActionDialog>().single()
        // The shared file's name is the row id, an underscore, the title with its space turned
        // into a hyphen, another underscore, digits, and .mp3.
        assertTrue(dialog.file.name, Regex("${downloadRow("My song")!!.rowId}_My-song_\\d+\\.mp3").matches(dialog.file.name))
        dialog.dismiss()
        fragment.sheet("My song").tap(R.id.ll_open_downloads)
        // Open records the downloaded file's type in the events preferences and switches to the
        // storage tab.
        val events = main.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        // Audio opens the storage tab on its audio page.
        assertEquals(1, events.getInt("downloaded_file_type", -1))
        assertEquals(R.id.navigation_storage, main.bottomNavigation.selectedItemId)
        val storage = main.supportFragmentManager.findFragmentByTag("tab_tag")!!
        assertEquals(1, storage.requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }
}
