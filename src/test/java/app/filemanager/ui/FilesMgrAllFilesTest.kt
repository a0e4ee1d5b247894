/*
 * Drives the storage tab's all-files page through a fixed tree of folders, a zip, a picture and
 * text files under one storage root. Helpers find the page and its current FileManagerFragment and
 * wait for a folder to show. They act on rows through their click areas and popup menus, so every
 * step runs through the same handlers a tap would. A new FileManagerFragment can appear after
 * navigation or a change, so tests fetch it again with shown rather than keeping the old one.
 */
package app.filemanager.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.media.storage
import com.example.savefromNew.common.service.downloads.waitUntil
import app.media.useOneStorage
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** J15: the all-files page of the storage tab. */
@RunWith(RobolectricTestRunner::class)
class FilesMgrAllFilesTest {
    private val root: File get() = storage
    private lateinit var main: MainActivity

    @Before
    fun tree() {
        // Runs before any file is written, so the tree lands in the storage root the tests read.
        useOneStorage()
        File(root, "Docs/Sub").mkdirs(); File(root, "Docs/Sub/note.txt").writeText("n")
        File(root, "Docs/book.pdf").writeText("%PDF")
        File(root, "Music").mkdirs(); File(root, "Music/song.mp3").writeText("a")
        File(root, "Movies").mkdirs(); File(root, "Movies/clip.mp4").writeText("v")
        // arch.zip holds one entry, inner.txt containing z, which is checked after unpacking.
        ZipOutputStream(File(root, "arch.zip").outputStream()).use {
            it.putNextEntry(ZipEntry("inner.txt")); it.write("z".toByteArray()); it.closeEntry()
        }
        File(root, "pic.jpg").writeText("i")
        // Each item is set i % 3 + 1 minutes before now: Docs 1, Music 2, Movies 3, arch.zip 1,
        // pic.jpg 2. Oldest first, this gives Movies, Music, Docs, then pic.jpg and arch.zip.
        val now = System.currentTimeMillis()
        listOf("Docs", "Music", "Movies", "arch.zip", "pic.jpg").forEachIndexed { i, name ->
            File(root, name).setLastModified(now - 60_000L * (i % 3 + 1))
        }
    }

    private fun filesPage() = categories(main).childFragmentManager.fragments.filterIsInstance<FilesFragment>().single()

    /**
     * Null until the page has put a folder fragment in its container.
     */
    private fun folder() = filesPage().childFragmentManager.findFragmentById(R.id.container) as FileManagerFragment?

    /** Waits until the page shows folder [path] (relative to the storage root) listing [expect]. */
    private fun shown(path: String, vararg expect: String): FileManagerFragment {
        // Polls for up to 5 s. expect need only be a subset of the names, so extra files do not
        // matter.
        waitUntil("folder $path", 5_000) { folder()?.let { it.view != null && it.currentPath == path && names(it).containsAll(expect.toList()) } == true }
        return folder()!!
    }

    private fun names(f: FileManagerFragment) = f.adapter.items.map { it.name }

    /**
     * The row is found by its index among the adapter's names, which matches its position in the
     * list.
     */
    private fun row(f: FileManagerFragment, name: String) =
        f.requireView().findViewById<RecyclerView>(R.id.recycler_view_files).rowAt(names(f).indexOf(name)) as FileViewHolder

    /**
     * Path elements take every second row, so crumb 0 is row 0 and crumb 1 is row 2.
     */
    private fun crumb(f: FileManagerFragment, index: Int) =
        f.requireView().findViewById<RecyclerView>(R.id.recycler_view_directory_path_elements).rowAt(index * 2).itemView.performClick()

    private fun menu(f: FileManagerFragment, name: String, action: Int) {
        row(f, name).clickAreaMenu.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Invokes the popup's listener directly with the menu item, then idles so the action's
        // main-thread work runs.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(f: FileManagerFragment, name: String): Intent {
        row(f, name).clickAreaItem.performClick()
        // nextStartedActivity consumes the intent, so each call sees only the one this click
        // started.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Takes the last match, because earlier dialogs of the same type can still be listed in the
     * manager.
     */
    private inline fun <reified T : DialogFragment> dialog() =
        folder()!!.parentFragmentManager.fragments.filterIsInstance<T>().last()

    private fun createFolder(name: String) {
        categories(main).requireView().findViewById<View>(R.id.ibNewFolder).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The new-folder dialog belongs to the categories fragment's manager, not to the folder's.
        val d = categories(main).childFragmentManager.fragments.filterIsInstance<CreateDirectoryDialog>().last()
        submit(d, R.id.edit_text_directory_name, name)
    }

    @Test
    fun browseOpenRenameDeleteCreateUnzipCopyMove() {
        main = startStorage(5)
        var f = shown("")
        // Folders first, each group sorted by date (the default order), oldest first.
        assertEquals(listOf("Movies", "Music", "Docs", "pic.jpg", "arch.zip"), names(f))
        assertEquals(ImagesActivity::class.java.name, open(f, "pic.jpg").component?.className)
        // A 1-byte file is a tiny fraction of a megabyte: shown as "0.1 Mb", not in E-notation.
        assertEquals("0.1 Mb •", row(f, "pic.jpg").sizeView.text.toString())

        row(f, "Docs").clickAreaItem.performClick()
        f = shown("Docs")
        row(f, "Sub").clickAreaItem.performClick()
        f = shown("Docs/Sub", "note.txt")
        val view = open(f, "note.txt")
        // A text file opens with a generic ACTION_VIEW for text/plain rather than an in-app
        // activity.
        assertEquals(Intent.ACTION_VIEW to "text/plain", view.action to view.type)
        crumb(f, 1)
        f = shown("Docs", "book.pdf")
        // A pdf's intent carries its name in the fileName extra.
        assertEquals("book.pdf", open(f, "book.pdf").getStringExtra("fileName"))

        menu(f, "book.pdf", R.id.action_rename)
        submit(dialog<RenameDialogFragment>(), R.id.edit_text_file_name, "paper.pdf")
        f = shown("Docs", "paper.pdf")
        assertTrue(File(root, "Docs/paper.pdf").exists())

        menu(f, "paper.pdf", R.id.action_delete)
        // The delete dialog has no text field, so 0 and null are passed and text_view_delete is
        // the control clicked.
        submit(dialog<DeleteConfirmDialog>(), 0, null, R.id.text_view_delete)
        assertFalse(File(root, "Docs/paper.pdf").exists())
        assertEquals(listOf("Sub"), names(folder()!!))

        createFolder("New")
        f = shown("Docs", "New")
        assertTrue(File(root, "Docs/New").isDirectory)

        // Copy: the item menu starts the paste bar, the user goes to the target and pastes.
        menu(f, "Sub", R.id.action_copy)
        // Copy shows the paste bar on the activity, and the bar stays while the user browses to
        // the target.
        assertEquals(View.VISIBLE, main.copyTitleLayout.visibility)
        crumb(f, 0)
        f = shown("")
        main.findViewById<View>(R.id.text_view_paste).performClick()
        f = shown("", "Sub")
        assertTrue(File(root, "Sub/note.txt").exists() && File(root, "Docs/Sub/note.txt").exists())
        // A numbered name already on disk is passed over, not overwritten.
        File(root, "Movies/song(1).mp3").writeText("keep")
        // uniqueName takes the target folder's path and the source file. With song(1).mp3 already
        // in Movies, it gives song(2).mp3.
        assertEquals("song(2).mp3", FileManagerFragment.uniqueName(File(root, "Movies").path, File(root, "Music/song.mp3")))

        // A folder moved into itself stays as it was.
        menu(f, "Docs", R.id.action_move)
        row(f, "Docs").clickAreaItem.performClick()
        f = shown("Docs", "Sub")
        main.findViewById<View>(R.id.text_view_paste).performClick()
        // Pasting here replaces the folder fragment, so the wait is for a new one that has a view.
        waitUntil("the paste", 5_000) { folder() !== f && folder()?.view != null }
        // Docs still holds just New and Sub, with note.txt where it was.
        assertEquals(listOf("New", "Sub"), File(root, "Docs").list()!!.sorted())
        assertTrue(File(root, "Docs/Sub/note.txt").exists())
        crumb(folder()!!, 0)
        f = shown("", "Docs")

        // Move: the source goes, with the folders inside it.
        menu(f, "Docs", R.id.action_move)
        row(f, "Music").clickAreaItem.performClick()
        f = shown("Music")
        main.findViewById<View>(R.id.text_view_paste).performClick()
        f = shown("Music", "Docs")
        assertTrue(File(root, "Music/Docs/Sub/note.txt").exists())
        // Unlike copy, move leaves no source folder after the paste.
        assertFalse(File(root, "Docs").exists())

        // A row bound again drops the quality the previous item showed; a video without a height has none.
        File(root, "raw.mp4").writeText("v")
        // An archive that cannot be unpacked goes to an app for archives.
        File(root, "bad.zip").writeBytes(File(root, "arch.zip").readBytes().copyOf(40))
        crumb(f, 0)
        f = shown("", "raw.mp4", "bad.zip")
        // Set visible by hand, then bound again for raw.mp4, which has no height, so binding hides
        // it.
        row(f, "raw.mp4").qualityView.visibility = View.VISIBLE
        f.adapter.onBindViewHolder(row(f, "raw.mp4"), names(f).indexOf("raw.mp4"))
        assertEquals(View.GONE, row(f, "raw.mp4").qualityView.visibility)
        // bad.zip is the first 40 bytes of arch.zip and cannot be unpacked, so opening it yields
        // an application/zip intent.
        assertEquals("application/zip", open(f, "bad.zip").type)
        // A good archive unpacks beside itself, into a folder named after it.
        row(f, "arch.zip").clickAreaItem.performClick()
        shown("", "arch")
        assertEquals("z", File(root, "arch/inner.txt").readText())
    }

    @Test
    fun dialogsRefuseEmptyAndTakenNames() {
        main = startStorage(5)
        var f = shown("", "Docs")
        menu(f, "pic.jpg", R.id.action_rename)
        val rename = dialog<RenameDialogFragment>()
        // The dialog stays usable after a refused name, so the same instance is submitted again.
        submit(rename, R.id.edit_text_file_name, "")
        assertEquals(main.getString(R.string.filename_cannot_be_empty), ShadowToast.getTextOfLatestToast())
        submit(rename, R.id.edit_text_file_name, "arch.zip")
        // An existing file's name is refused, and pic.jpg is left untouched.
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast())
        assertTrue(File(root, "pic.jpg").exists())
        // A name the disk refuses (too long) leaves the file and its row as they were.
        submit(rename, R.id.edit_text_file_name, "a".repeat(300) + ".jpg")
        assertEquals(main.getString(R.string.files_rename_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(File(root, "pic.jpg").exists() && "pic.jpg" in names(f))

        createFolder("")
        assertEquals(main.getString(R.string.directory_name_cannot_be_empty), ShadowToast.getTextOfLatestToast())
        val create = categories(main).childFragmentManager.fragments.filterIsInstance<CreateDirectoryDialog>().last()
        submit(create, R.id.edit_text_directory_name, "Music")
        assertEquals(main.getString(R.string.such_directory_name_already_exists), ShadowToast.getTextOfLatestToast())
        // Music still holds only its song, so no folder was made over it.
        assertEquals(listOf("song.mp3"), File(root, "Music").list()!!.toList())
    }

    @Test
    fun folderRenameUnzipInSubfolderAndCleanedNames() {
        // These files are written before start, so the first listing already includes them.
        File(root, "Docs/it's~.txt").writeText("q")
        File(root, "Docs/a!b.txt").writeText("q"); File(root, "Docs/ab.txt").writeText("keep")
        File(root, "arch.zip").renameTo(File(root, "Music/arch.zip"))
        main = startStorage(5)
        var f = shown("", "Docs")
        // A folder with folders inside is renamed once, its contents kept.
        menu(f, "Docs", R.id.action_rename)
        submit(dialog<RenameDialogFragment>(), R.id.edit_text_file_name, "Papers")
        f = shown("", "Papers")
        assertTrue(File(root, "Papers/Sub/note.txt").exists())

        // Names with ' ! * ~ are cleaned on disk, and the row is the cleaned file.
        row(f, "Papers").clickAreaItem.performClick()
        // it's~.txt loses the ' and the ~ and becomes its.txt.
        f = shown("Papers", "its.txt")
        assertTrue(File(root, "Papers/its.txt").exists())
        // A cleaned name another file has is not taken: that file keeps what it holds.
        assertEquals("keep", File(root, "Papers/ab.txt").readText())
        // a!b.txt would clean to ab.txt, which already exists, so it keeps its name and ab.txt
        // still reads keep.
        assertTrue(File(root, "Papers/a!b.txt").exists())

        // An archive in a folder unpacks there, that folder shows, and back leads up from it.
        crumb(f, 0)
        row(shown("", "Music"), "Music").clickAreaItem.performClick()
        f = shown("Music", "arch.zip")
        row(f, "arch.zip").clickAreaItem.performClick()
        shown("Music", "arch")
        // interceptBackPress returns true when it handles back by leaving the folder, here going
        // from Music up to the root.
        assertTrue(filesPage().interceptBackPress())
        shown("", "Music")
    }
}
