/*
 * Robolectric tests of the storage tab's search screen: opening it from a category, the minimum
 * query length, and the actions a result offers (open, delete, share, rename, go to folder). Each
 * test rebuilds the fixture tree, opens the storage tab, taps the search button, and finds the
 * SearchFragment among the category's child fragments. Results are read from the adapter's items
 * rather than from the screen. Row actions go through the row's menu area and the latest popup
 * menu. The last test calls SearchByMediaTypeCallable directly, with no UI, to check each
 * category's filter.
 */
package app.files.adapter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.filemanager.ui.FilesFragment
import app.filemanager.ui.RenameDialogFragment
import app.files.dialog.FileActionDialog
import app.files.FilesCatFixture
import app.files.FilesCatFixture.eventually
import app.files.FilesCatFixture.idle
import app.files.FilesCatFixture.tapRow
import app.files.FilesCatFixture.texts
import app.files.category.CategoriesFragment
import app.files.model.FileCategory
import app.files.repository.FilesRepository
import com.example.savefromNew.R
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesCatSearchTest {

    @Before
    fun setUp() = FilesCatFixture.create()

    /**
     * Sorted so that assertions do not depend on the order the search returns.
     */
    private fun names(search: SearchFragment) = search.adapter!!.items.map { it.name }.sorted()

    /**
     * Finds the holder by the item's adapter position. A name not in the results gives -1, no
     * holder, and a failing !!.
     */
    private fun row(search: SearchFragment, name: String) =
        search.rvFoundFiles.findViewHolderForAdapterPosition(search.adapter!!.items.indexOfFirst { it.name == name })!!.itemView

    private fun menu(cat: CategoriesFragment, search: SearchFragment, name: String, action: Int) {
        row(search, name).findViewById<View>(R.id.view_click_area_menu).performClick()
        // Chooses the action by its menu id in the popup the tap just opened.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(action, 0)
        idle()
    }

    /** J16: the videos tab's search finds the videos by name; a result opens in the player, its menu
     *  deletes it, and "go to folder" shows its folder in the all-files tab. */
    @Test
    fun searchFindsByNameWithinCategoryAndItsMenuActs() {
        val (main, cat) = FilesCatFixture.openStorage()
        // The search opens for the selected tab, here the videos tab that is open at the start.
        cat.requireView().findViewById<View>(R.id.ibSearch).performClick()
        idle()
        val search = cat.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        // The category reaches SearchFragment as its enum name under the fileName argument.
        assertEquals(FileCategory.VIDEO.name, search.requireArguments().getString("fileName"))
        search.etSearch.setText("c")
        // The long wait gives a one-letter query time to produce results, so the empty list below
        // is not just unfinished work.
        idle(1500)
        // A one-letter query searches nothing.
        assertTrue(search.adapter!!.items.isEmpty())
        search.etSearch.setText("cl")
        // Two letters are enough to search; both clips match, and eventually waits for the
        // background search.
        eventually(listOf("clip1.mp4", "clip2.mp4")) { names(search) }

        tapRow(search.rvFoundFiles, "clip2.mp4")
        // Tapping a video result starts the player activity.
        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        val playlist = KoinJavaComponent.get(FilesRepository::class.java).files
        // videoPosition indexes the repository's file list, so the entry at that index must be the
        // tapped clip.
        assertEquals("clip2.mp4", playlist[player.getIntExtra("videoPosition", -1)].name)

        menu(cat, search, "clip1.mp4", R.id.action_delete)
        // The delete confirmation is the category's only child dialog, and its delete button
        // removes the file from disk.
        cat.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            .requireView().findViewById<View>(R.id.text_view_delete).performClick()
        idle()
        assertFalse(File(FilesCatFixture.root, "Movies/clip1.mp4").exists())
        // The deleted file also leaves the results without a new search.
        assertEquals(listOf("clip2.mp4"), names(search))

        menu(cat, search, "clip2.mp4", R.id.action_go_to_folder)
        val now = main.supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().single()
        // Go to folder shows the all-files tab, index 5, opened at the file's folder.
        assertEquals(5, now.requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertEquals("Movies", now.childFragmentManager.fragments.filterIsInstance<FilesFragment>().single().currentPath)
        eventually(true) { "clip2.mp4" in texts(now.view) }
    }

    /** In the documents tab's search a tiny file's size reads "0.1 Mb", a PDF shared through its menu
     *  gets the file dialog whose Open shows the PDF viewer, and rename renames the file. */
    @Test
    fun documentSearchShowsSizesSharesPdfAndRenames() {
        val (main, cat) = FilesCatFixture.openStorage()
        // Tab 3 is the documents category.
        cat.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        idle()
        cat.requireView().findViewById<View>(R.id.ibSearch).performClick()
        idle()
        val search = cat.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        search.etSearch.setText("re")
        // "re" matches readme.txt and report.pdf; notes.txt does not contain it.
        eventually(listOf("readme.txt", "report.pdf")) { names(search) }
        // report.pdf is only 15 bytes, yet its size reads 0.1 Mb, followed by a bullet separator.
        assertEquals("0.1 Mb \u2022", row(search, "report.pdf").findViewById<TextView>(R.id.text_view_size).text.toString())

        menu(cat, search, "report.pdf", R.id.action_share)
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<FileActionDialog>().single()
        // The share action opens FileActionDialog on the activity's fragment manager, in mode 4.
        assertEquals(4, dialog.mode)
        dialog.requireView().findViewById<View>(R.id.text_view_open).performClick()
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, viewer.component!!.className)
        // The viewer receives the file's absolute path under fileKey.
        assertEquals(File(FilesCatFixture.root, "Documents/report.pdf").path, viewer.getStringExtra("fileKey"))

        menu(cat, search, "readme.txt", R.id.action_rename)
        val rename = cat.childFragmentManager.fragments.filterIsInstance<RenameDialogFragment>().single()
        // Types name, presses OK and lets the rename finish.
        fun submit(name: String) {
            rename.requireView().findViewById<EditText>(R.id.edit_text_file_name).setText(name)
            rename.requireView().findViewById<View>(R.id.text_view_ok).performClick()
            idle()
        }
        // A name that a file outside the results has is refused, and that file is kept; so is a
        // name the disk refuses (too long).
        submit("notes.txt")
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast())
        // notes.txt keeps its 500 bytes, so the refused rename did not overwrite it.
        assertEquals(500L, File(FilesCatFixture.root, "Documents/notes.txt").length())
        // A 304-character name, which the disk refuses.
        submit("a".repeat(300) + ".txt")
        assertEquals(main.getString(R.string.files_rename_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(File(FilesCatFixture.root, "Documents/readme.txt").exists())
        // After both refusals the results are unchanged.
        assertEquals(listOf("readme.txt", "report.pdf"), names(search))
        submit("guide.txt")
        assertTrue(File(FilesCatFixture.root, "Documents/guide.txt").exists())
        assertFalse(File(FilesCatFixture.root, "Documents/readme.txt").exists())
        // The renamed file stays in the results even though guide.txt no longer contains "re".
        assertEquals(listOf("guide.txt", "report.pdf"), names(search))
    }

    /** Each category's search keeps its own kind of file: media by MIME type, documents by
     *  extension, downloads from the Download folder only, all files the media files. */
    @Test
    fun searchCategoriesFilterTheirFiles() {
        // Runs the search synchronously on the test thread with an unattached SearchFragment, and
        // casts each result to FileManagerItem.
        fun find(category: FileCategory, query: String) =
            (SearchByMediaTypeCallable(SearchFragment(), category, query).call() as List<*>)
                .map { (it as com.example.savefromNew.common.model.FileManagerItem).name }.sorted()
        // An empty video file in Download, outside Movies, so the video and downloads filters can
        // be told apart.
        File(FilesCatFixture.root, "Download/clip3.mp4").writeText("")
        // The video search also finds clip3 in Download, so it is not limited to Movies.
        assertEquals(listOf("clip1.mp4", "clip2.mp4", "clip3.mp4"), find(FileCategory.VIDEO, "clip"))
        assertEquals(listOf("song.mp3"), find(FileCategory.AUDIO, "so"))
        assertEquals(listOf("photo.png"), find(FileCategory.IMAGES, "ph"))
        assertEquals(listOf("readme.txt", "report.pdf"), find(FileCategory.DOCUMENTS, "re"))
        // Downloads returns only the Download folder's file, not the Movies clips.
        assertEquals(listOf("clip3.mp4"), find(FileCategory.DOWNLOADS, "clip"))
        // notes.txt contains "o" but is not returned, while report.pdf is.
        assertEquals(listOf("photo.png", "report.pdf", "song.mp3"), find(FileCategory.FILES, "o"))
    }
}
