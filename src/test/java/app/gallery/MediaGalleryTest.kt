/*
 * Robolectric tests of the audio and video pages inside the storage tab, driven by taps as a user
 * would. Each test writes media files with fixed modification times into the shared storage,
 * starts the app, opens the gallery tab and reads rows from its RecyclerView. Row menus open as
 * popup windows, so popup finds the action in the window manager's newest view. Share, rename and
 * delete are then checked through the started chooser, the dialogs on the page's child fragment
 * manager, and the files on disk. tearDown resets the player after every test.
 */
package app.gallery

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerImpl
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.files.category.CategoriesFragment
import app.filemanager.ui.DeleteConfirmDialog
import app.filemanager.ui.RenameDialogFragment
import app.filemanager.ui.submit
import app.gallery.audio.AudiosFragment
import app.gallery.video.VideosFragment
import app.media.FakeMediaStore
import app.media.makeMedia
import app.media.openGalleryTab
import app.media.resetPlayer
import app.media.useOneStorage
import app.media.rows
import app.media.startApp
import app.media.storage
import com.example.savefromNew.common.service.downloads.waitUntil
import com.example.savefromNew.App
import com.example.savefromNew.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

/** J21: the storage tab's audio and video lists: list, sort, select, share, rename, delete. */
@RunWith(RobolectricTestRunner::class)
class MediaGalleryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, used to put a video on a different day.
     */
    private val day = 86_400_000L

    @Before
    fun setUp() = useOneStorage()

    @After
    fun tearDown() = resetPlayer()

    /**
     * Each file's time is a fixed base minus its age in ms, so a smaller age means a newer file;
     * b.mp3, with age 0, is the newest.
     */
    private fun media(dir: String, vararg namesAndAges: Pair<String, Long>) = namesAndAges.map { (name, age) ->
        makeMedia(File(storage, "$dir/$name")).apply { setLastModified(1_600_000_000_000L - age) }
    }

    /** Taps a row's menu and then [action] in the popup it opens. */
    private fun popup(menu: View, action: Int) {
        menu.performClick()
        // The row menu is a popup window, so its views are reached through the shadow window
        // manager; the last view added is the one just opened.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java) as WindowManagerImpl)
        windows.views.last().findViewById<View>(action).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Checks that the share went through a chooser wrapping ACTION_SEND, and returns the
     * EXTRA_STREAM Uri it carries.
     */
    private fun shared(): Uri {
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    private fun rename(tab: Fragment, name: String) =
        submit(tab.childFragmentManager.fragments.filterIsInstance<RenameDialogFragment>().single(), R.id.edit_text_file_name, name)

    private fun confirmDelete(tab: Fragment) =
        submit(tab.childFragmentManager.fragments.filterIsInstance<DeleteConfirmDialog>().single(), 0, null, R.id.text_view_delete)

    /**
     * The gallery pages are children of CategoriesFragment, whose view holds the sort and select
     * buttons.
     */
    private fun categories(tab: Fragment) = tab.requireParentFragment() as CategoriesFragment

    @Test
    fun audioTabListsSortsSelectsSharesRenamesAndDeletes() {
        media("Music", "b.mp3" to 0L, "a.mp3" to 60_000L, "c.mp3" to 120_000L)
        val audios = startApp().get().openGalleryTab<AudiosFragment>(1)
        val list = audios.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun names(count: Int) = list.rows(count).map { it.findViewById<TextView>(R.id.text_view_name).text.toString() }
        // The default order is newest first: b (age 0), a (60 s), c (120 s).
        assertEquals(listOf("b.mp3", "a.mp3", "c.mp3"), names(3))

        // Sort by name (the code's NAME order runs from Z to A).
        categories(audios).requireView().findViewById<View>(R.id.ibSort).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_sort_by_name, 0)
        // Waits up to 6 seconds for the list to show the new order.
        waitUntil("the list sorted by name", 6_000) { names(3) == listOf("c.mp3", "b.mp3", "a.mp3") }

        // Select mode (the converter's button): a tap checks the row, a second tap unchecks it.
        categories(audios).requireView().findViewById<View>(R.id.fabConverter).performClick()
        ShadowLooper.idleMainLooper()
        val first = list.rows(3)[0]
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.checkbox).visibility)
        // In select mode a tap on the item area toggles the file in the app-wide
        // App.selectedFiles.
        first.findViewById<View>(R.id.viewClickAreaItem).performClick()
        assertEquals(listOf("c.mp3"), App.selectedFiles.map { it.name })
        // The rows are fetched again, since the list may have rebound them after the first tap.
        list.rows(3)[0].findViewById<View>(R.id.viewClickAreaItem).performClick()
        assertTrue(App.selectedFiles.isEmpty())

        popup(list.rows(3)[0].findViewById(R.id.viewClickAreaMenu), R.id.tv_share)
        assertEquals("c.mp3", shared().lastPathSegment)

        popup(list.rows(3)[0].findViewById(R.id.viewClickAreaMenu), R.id.tv_rename)
        rename(audios, "d.mp3")
        assertTrue(File(storage, "Music/d.mp3").exists())
        assertFalse(File(storage, "Music/c.mp3").exists())
        // d.mp3 still sorts first in the Z-to-A order, so its row keeps its place.
        assertEquals(listOf("d.mp3", "b.mp3", "a.mp3"), names(3))

        // Row 2 is a.mp3, the last in Z-to-A order.
        popup(list.rows(3)[2].findViewById(R.id.viewClickAreaMenu), R.id.tv_delete)
        confirmDelete(audios)
        assertFalse(File(storage, "Music/a.mp3").exists())
        assertEquals(listOf("d.mp3", "b.mp3"), names(2))

        // A rename that moves the file in the sort order has the new file scanned.
        popup(list.rows(2)[0].findViewById(R.id.viewClickAreaMenu), R.id.tv_rename)
        rename(audios, "0.mp3")
        // 0.mp3 sorts after b.mp3 from Z to A, so the renamed row moves to the end.
        assertEquals(listOf("b.mp3", "0.mp3"), names(2))
        val scans = shadowOf(app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertTrue(scans.any { it.data!!.path == File(storage, "Music/0.mp3").path })
        // A rename the disk refuses (a folder has the name) keeps the row as it was, and says so.
        File(storage, "Music/e.mp3/keep").apply { parentFile!!.mkdirs(); writeText("x") }
        popup(list.rows(2)[0].findViewById(R.id.viewClickAreaMenu), R.id.tv_rename)
        rename(audios, "e.mp3")
        assertEquals(app.getString(R.string.files_rename_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(File(storage, "Music/b.mp3").isFile)
        assertEquals(listOf("b.mp3", "0.mp3"), names(2))
        // Each album art lookup that found nothing closed its cursor.
        assertTrue(FakeMediaStore.selected.isNotEmpty() && FakeMediaStore.selected.all { it.isClosed })
    }

    @Test
    fun videoTabPairsByDaySelectsSharesRenamesAndDeletes() {
        // x and y are one minute apart and z is two days older, which gives two days.
        media("Movies", "x.mp4" to 0L, "y.mp4" to 60_000L, "z.mp4" to 2 * day)
        val videos = startApp().get().openGalleryTab<VideosFragment>(0)
        val list = videos.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun titles(count: Int) = list.rows(count).map { row ->
            listOf(R.id.firstTitle, R.id.secondTitle).map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        }
        // Newest first, two of the same day to a row, each day under its header.
        assertEquals(listOf(listOf("x.mp4", "y.mp4"), listOf("z.mp4")), titles(2))
        // Each row has its own date header, and the two rows show different dates.
        val headers = list.rows(2).map { it.findViewById<TextView>(R.id.date) }
        assertTrue(headers.all { it.visibility == View.VISIBLE && it.text.isNotEmpty() })
        assertTrue(headers[0].text != headers[1].text)

        categories(videos).requireView().findViewById<View>(R.id.fabConverter).performClick()
        ShadowLooper.idleMainLooper()
        // secondImage in the first row is y.mp4, and in select mode tapping it selects y.mp4.
        list.rows(2)[0].findViewById<View>(R.id.secondImage).performClick()
        assertEquals(listOf("y.mp4"), App.selectedFiles.map { it.name })

        popup(list.rows(2)[0].findViewById(R.id.secondMenu), R.id.tv_share)
        assertEquals("y.mp4", shared().lastPathSegment)

        // firstMenu in row 0 belongs to x.mp4.
        popup(list.rows(2)[0].findViewById(R.id.firstMenu), R.id.tv_rename)
        rename(videos, "w.mp4")
        assertTrue(File(storage, "Movies/w.mp4").exists())
        // w.mp4 takes x's place, so the video order follows date, not name.
        assertEquals(listOf(listOf("w.mp4", "y.mp4"), listOf("z.mp4")), titles(2))

        // Row 1's only video is z.mp4.
        popup(list.rows(2)[1].findViewById(R.id.firstMenu), R.id.tv_delete)
        confirmDelete(videos)
        assertFalse(File(storage, "Movies/z.mp4").exists())
        assertEquals(listOf(listOf("w.mp4", "y.mp4")), titles(1))
    }

    @Test
    fun losslessAudioOpensInAnotherApp() {
        // A FLAC file, the lossless case.
        media("Music", "song.flac" to 0L)
        val main = startApp()
        val audios = main.get().openGalleryTab<AudiosFragment>(1)
        audios.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows(1)[0]
            .findViewById<View>(R.id.viewClickAreaItem).performClick()
        // The tap hands the file to another app with ACTION_VIEW.
        val open = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("audio/*", open.type)
        // A content Uri, not a file path, ending in the file's name.
        assertEquals("content", open.data!!.scheme)
        assertEquals("song.flac", open.data!!.lastPathSegment)
    }
}
