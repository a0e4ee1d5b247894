/*
 * Robolectric tests of the storage tab's categories screen: its six tabs, their new-file badges,
 * each page's list, sorting, new folders and back navigation. They also check how a restart picks
 * its first tab from preferences. The tests hold the CategoriesFragment in cat and read everything
 * through it. tabs, badge, page and files look up views and child fragments afresh on each call,
 * so they follow pages that are recreated. Taps are followed by idling the looper, and lists
 * filled in the background are checked with eventually.
 */
package app.files.category

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.SortPreferences
import app.filemanager.ui.FilesFragment
import app.files.FilesCatFixture
import app.files.adapter.SearchFragment
import app.files.FilesCatFixture.eventually
import app.files.FilesCatFixture.idle
import app.files.FilesCatFixture.tapRow
import app.files.FilesCatFixture.texts
import app.files.model.SortOrder
import app.files.storage.StorageFilesFragment
import app.gallery.audio.AudiosFragment
import app.gallery.video.VideosFragment
import app.images.ImagesFragment
import app.storage.downloads.StorageDownloadsFragment
import com.example.savefromNew.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesCatCategoriesTest {

    @Before
    fun setUp() = FilesCatFixture.create()

    private lateinit var cat: CategoriesFragment
    /**
     * A getter rather than a stored view, so it always reads the current cat's view.
     */
    private val tabs get() = cat.requireView().findViewById<TabLayout>(R.id.tabLayout)
    private fun badge(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_badge)
        .let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
    /**
     * single fails unless exactly one child of that type exists.
     */
    private fun page(type: Class<out Fragment>) = cat.childFragmentManager.fragments.single { type.isInstance(it) }
    private fun select(i: Int) { tabs.getTabAt(i)!!.select(); idle() }
    private fun tap(id: Int) { cat.requireView().findViewById<View>(id).performClick(); idle(1000) }
    /**
     * Keeps only texts shaped like name.ext, dropping folder names and other labels so that only
     * file names remain.
     */
    private fun files() = texts(page(FilesFragment::class.java).view).filter { it.matches(Regex("\\w+\\.\\w+")) }

    /** J14: from the start, the storage tab's six category pages list the tree's files, with badges
     *  for the new ones; a page's badge goes once it is opened; sort and new folder act on all files. */
    @Test
    fun storageTabListsCategoriesWithBadgesSortsAndCreatesFolders() {
        // Each test assigns cat before using the helpers above; lateinit throws otherwise.
        cat = FilesCatFixture.openStorage().second
        val prefs = KoinJavaComponent.get(SortPreferences::class.java)
        assertEquals(listOf("Videos", "Audio", "Images", "Documents", "Downloads", "All files"),
            (0 until 6).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() })
        // The videos tab is open at the start, so only the other three kinds show their new files.
        eventually(listOf("", "1", "1", "3", "", "")) { (0 until 6).map { badge(it) } }
        eventually(true) { texts(page(VideosFragment::class.java).view).containsAll(listOf("clip1.mp4", "clip2.mp4")) }

        select(1)
        eventually(true) { "song.mp3" in texts(page(AudiosFragment::class.java).view) }
        assertEquals("", badge(1))
        // Opening Audio stores the file's time truncated to whole seconds; for example, 1234567 ms
        // is stored as 1234000.
        assertEquals(File(FilesCatFixture.root, "Music/song.mp3").lastModified() / 1000 * 1000,
            prefs.preferences.getLong("pref_audios_date", 0))
        select(2)
        // The images page is checked by adapter count rather than by text.
        eventually(1) { page(ImagesFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount }
        select(3)
        eventually(true) { texts(page(StorageFilesFragment::class.java).view).containsAll(listOf("notes.txt", "readme.txt", "report.pdf")) }
        select(4)
        eventually(true) { "archive.zip" in texts(page(StorageDownloadsFragment::class.java).view) }
        select(5)
        eventually(listOf("Documents", "Download", "Movies", "Music", "Pictures")) {
            // The all-files page starts at the root and lists the five top folders; texts starting
            // with Modified are dropped.
            texts(page(FilesFragment::class.java).view).filter { !it.startsWith("Modified") }.sorted() }

        // In Documents, the sort menu orders the files by size, then by name.
        tapRow(page(FilesFragment::class.java).requireView(), "Documents")
        tap(R.id.ibSort)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_sort_by_size, 0)
        idle(1000)
        assertEquals(SortOrder.SIZE, prefs.sortType)
        // The size order is accepted in either direction: 15, 500 and 3000 bytes ascending, or the
        // reverse.
        eventually(true) { files() in listOf(listOf("report.pdf", "notes.txt", "readme.txt"), listOf("readme.txt", "notes.txt", "report.pdf")) }
        tap(R.id.ibSort)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_sort_by_name, 0)
        idle(1000)
        // The name order is likewise accepted ascending or descending.
        eventually(true) { files() in listOf(listOf("notes.txt", "readme.txt", "report.pdf"), listOf("report.pdf", "readme.txt", "notes.txt")) }

        // The new-folder button makes a folder inside the one shown, which then lists it.
        tap(R.id.ibNewFolder)
        // The new-folder dialog is the category's only child dialog at this point.
        val dialog = cat.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.edit_text_directory_name).setText("Albums")
        dialog.requireView().findViewById<View>(R.id.text_view_ok).performClick()
        idle(1000)
        // The folder is made inside Documents, the folder being shown, not at the root.
        assertTrue(File(FilesCatFixture.root, "Documents/Albums").isDirectory)
        eventually(true) { "Albums" in texts(page(FilesFragment::class.java).view) }

        // The search screen's back closes it before the folder's own back goes up a level.
        tap(R.id.ibSearch)
        cat.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
            .requireView().findViewById<View>(R.id.image_view_search_back).performClick()
        idle()
        // Search back removes the SearchFragment but leaves the files page where it was.
        assertTrue(cat.childFragmentManager.fragments.none { it is SearchFragment })
        assertEquals("Documents", (page(FilesFragment::class.java) as FilesFragment).currentPath)

        // The back arrow goes up to the storage root.
        tap(R.id.ivBackArrow)
        // Movies is listed only at the root, so seeing it shows the page went up from Documents.
        eventually(true) { "Movies" in texts(page(FilesFragment::class.java).view) }
    }

    /** On each start the first tab comes from the events preferences (the downloaded file's kind, or
     *  all files for a folder to open), and a badge counts only files newer than its tab's last visit. */
    @Test
    fun restartFollowsPreferencesAndCountsOnlyUnseenFiles() {
        // Editing these preferences before openStorage sets which tab the start selects.
        val events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        // With 2 stored, the first start selects tab 2.
        events.edit().putInt("downloaded_file_type", 2).apply()
        val (main, first) = FilesCatFixture.openStorage()
        cat = first
        assertEquals(2, tabs.selectedTabPosition)
        select(1)
        val song = File(FilesCatFixture.root, "Music/song.mp3")
        // A second audio file ten seconds newer than song.mp3, so it is newer than the time the
        // Audio tab recorded.
        song.copyTo(File(FilesCatFixture.root, "Music/new.mp3")).setLastModified(song.lastModified() + 10_000)

        // open_directory wins over the file kind on the next start and selects All files, index 5.
        events.edit().putBoolean("open_directory", true).apply()
        // Leaving and re-entering the storage tab recreates CategoriesFragment, so cat is looked
        // up again below.
        main.bottomNavigation.selectedItemId = R.id.navigation_downloads
        idle()
        main.bottomNavigation.selectedItemId = R.id.navigation_storage
        idle(1500)
        cat = main.supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().single()
        assertEquals(5, tabs.selectedTabPosition)
        // Videos shows 2 because this run started on Images and never opened it. Audio shows 1
        // because only new.mp3 is newer than its visit. Images shows none because it was visited,
        // and Documents still shows 3.
        eventually(listOf("2", "1", "", "3", "", "")) { (0 until 6).map { badge(it) } }
    }
}
