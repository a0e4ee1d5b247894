/*
 * Builds a Download folder of files with staggered modification times, opens the storage tab's
 * downloads page and checks its listing and date headers. It also checks open, share, rename,
 * delete, archive unpacking and the empty state. tree runs before each test on the emptied shared
 * storage, and loaded waits for the adapter to fill. popup and rename drive a row's menu and
 * dialogs through the file manager helpers. The list reloads after each change, so checks on names
 * poll rather than read once.
 */
package app.storage.downloads

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filemanager.ui.DeleteConfirmDialog
import app.filemanager.ui.FileManagerFragment
import app.filemanager.ui.FilesFragment
import app.filemanager.ui.RenameDialogFragment
import app.filemanager.ui.categories
import app.filemanager.ui.rowAt
import app.filemanager.ui.startStorage
import app.filemanager.ui.submit
import app.media.storage
import app.media.useOneStorage
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.waitUntil
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** J17: the downloads page of the storage tab lists the Download folder under date headers. */
@RunWith(RobolectricTestRunner::class)
class FilesMgrDownloadsTest {
    private val download: File get() = File(storage, "Download")
    /**
     * Forty days back in milliseconds: 40 × 24 × 3 600 000 = 3 456 000 000, which is past Int
     * range, hence the Long literal.
     */
    private val old = System.currentTimeMillis() - 40 * 24 * 3_600_000L

    @Before
    fun tree() {
        useOneStorage()
        download.mkdirs()
        // Times step back from now by zero, one minute, one day and forty days. That gives the
        // newest-first order and three separate day groups.
        val now = System.currentTimeMillis()
        File(download, "today.txt").apply { writeText("t"); setLastModified(now) }
        File(download, "doc.pdf").apply { writeText("%PDF"); setLastModified(now - 60_000) }
        File(download, "yesterday.jpg").apply { writeText("y"); setLastModified(now - 24 * 3_600_000L) }
        File(download, "old.mp3").apply { writeText("o"); setLastModified(old) }
        // The folder does not appear among the expected names, which list the four files only.
        File(download, "Folder").mkdirs()
    }

    private fun page(main: MainActivity) =
        categories(main).childFragmentManager.fragments.filterIsInstance<StorageDownloadsFragment>().single()

    private fun list(f: StorageDownloadsFragment) = f.requireView().findViewById<RecyclerView>(R.id.recycler)

    private fun names(f: StorageDownloadsFragment) = f.fileAdapter.items.map { it.document.name }

    private fun popup(f: StorageDownloadsFragment, name: String, action: Int) {
        list(f).rowAt(names(f).indexOf(name)).itemView.findViewById<View>(R.id.viewClickAreaMenu).performClick()
        // The row's menu area opens a popup window, and the action view is then found in the
        // latest popup Robolectric recorded.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rename(f: StorageDownloadsFragment, name: String, to: String) {
        popup(f, name, R.id.tv_rename)
        // last takes the newest rename dialog if several are in the manager.
        submit(f.childFragmentManager.fragments.filterIsInstance<RenameDialogFragment>().last(), R.id.edit_text_file_name, to)
    }

    private fun loaded(main: MainActivity): StorageDownloadsFragment {
        val f = page(main)
        // The list fills after start, so this waits up to 5 seconds for its first item.
        waitUntil("the list loaded", 5_000) { f.fileAdapter.items.isNotEmpty() }
        return f
    }

    @Test
    fun listOpenShareRenameDelete() {
        val main = startStorage(4)
        val f = loaded(main)
        assertEquals(listOf("today.txt", "doc.pdf", "yesterday.jpg", "old.mp3"), names(f))
        // A row's date view is visible only on the first row of its day. doc.pdf falls on the same
        // day as today.txt, so its header maps to null.
        val headers = (0 until 4).map { list(f).rowAt(it).itemView.findViewById<TextView>(R.id.date) }
            .map { if (it.visibility == View.VISIBLE) it.text.toString() else null }
        // Days before yesterday show day, short month and year, formatted in the default locale.
        val oldDay = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(old))
        assertEquals(listOf(main.getString(R.string.today), null, main.getString(R.string.yesterday), oldDay), headers)

        list(f).rowAt(1).itemView.performClick()
        val pdf = shadowOf(main).nextStartedActivity
        // Tapping the PDF starts PdfViewerActivity with the file's name in the "fileName" extra.
        assertEquals(PdfViewerActivity::class.java.name to "doc.pdf", pdf.component?.className to pdf.getStringExtra("fileName"))

        popup(f, "today.txt", R.id.tv_share)
        // The started activity wraps the share in EXTRA_INTENT, as a chooser does, and a .txt file
        // is shared as text/plain.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)

        rename(f, "today.txt", "renamed.txt")
        // The list refreshes after the rename, so this polls rather than reading once.
        waitUntil("renamed.txt listed", 5_000) { "renamed.txt" in names(f) }
        assertFalse(File(download, "today.txt").exists())

        popup(f, "old.mp3", R.id.tv_delete)
        submit(f.childFragmentManager.fragments.filterIsInstance<DeleteConfirmDialog>().last(), 0, null, R.id.text_view_delete)
        waitUntil("old.mp3 gone", 5_000) { "old.mp3" !in names(f) }
        assertFalse(File(download, "old.mp3").exists())
    }

    @Test
    fun takenNameRefusedArchiveOpensInAllFiles() {
        // The archive is written before start so the first listing includes it.
        ZipOutputStream(File(download, "pack.zip").outputStream()).use {
            it.putNextEntry(ZipEntry("a.txt")); it.write("a".toByteArray()); it.closeEntry()
        }
        val main = startStorage(4)
        val f = loaded(main)
        rename(f, "today.txt", "doc.pdf")
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast())
        // The refused rename leaves the original file and its content as they were.
        assertEquals("t", File(download, "today.txt").readText())
        // A name the disk refuses (too long) is said to have failed.
        rename(f, "today.txt", "a".repeat(300) + ".txt")
        assertEquals(main.getString(R.string.files_rename_failed), ShadowToast.getTextOfLatestToast())

        // An archive unpacks next to itself, and the all-files page opens the Download folder.
        list(f).rowAt(names(f).indexOf("pack.zip")).itemView.performClick()
        assertTrue(File(download, "pack/a.txt").exists())
        waitUntil("all files on Download", 5_000) {
            // singleOrNull and the null-safe chain keep the poll going while the all-files page
            // and its inner screen are still being created.
            val files = categories(main).childFragmentManager.fragments.filterIsInstance<FilesFragment>().singleOrNull()
            val shown = files?.childFragmentManager?.findFragmentById(R.id.container) as FileManagerFragment?
            shown?.view != null && shown.currentPath == "Download" && shown.adapter.items.any { it.name == "pack" }
        }
    }

    @Test
    fun emptyDownloadsOffersTheBrowser() {
        // Removing the folder before start leaves the page nothing to list.
        download.deleteRecursively()
        val main = startStorage(4)
        val f = page(main)
        waitUntil("the empty state", 5_000) { f.binding.emptyState.visibility == View.VISIBLE }
        // The empty state's button leads to the browser tab.
        f.binding.downloadSomething.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_browser, main.bottomNavigation.selectedItemId)
    }
}
