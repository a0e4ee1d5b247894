/*
 * Builds a real storage tree with playable media and gives the Robolectric tests helpers to open
 * the storage tab, wait for background work, and find or tap rows by their visible text. create
 * must run first, as each test's @Before does, and relies on useOneStorage so every test sees one
 * root. The waiting helpers sleep on the test thread while stepping the paused main looper in 50
 * ms slices, so background threads can post results that the looper then delivers. find and texts
 * walk the view tree depth first and skip hidden views.
 */
package app.files

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.files.category.CategoriesFragment
import app.media.makeMedia
import app.media.startApp
import app.media.storage
import app.media.useOneStorage
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The storage tree the files tests browse: tiny real media made with /usr/bin/ffmpeg. */
object FilesCatFixture {
    /** The storage root, the same for the whole test run (useOneStorage). */
    val root: File get() = storage

    private fun video(file: File) {
        // Generates one second of a 64x48 test pattern at 5 frames per second with a sine
        // soundtrack. -shortest ends the file with the shorter stream, and -nostdin keeps ffmpeg
        // from reading the test's input.
        val rc = ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i",
            "testsrc=duration=1:size=64x48:rate=5", "-f", "lavfi", "-i", "sine=duration=1", "-shortest", file.path)
            .redirectErrorStream(true).start().run { inputStream.readBytes(); waitFor() }
        // A non-zero exit code throws IllegalStateException naming the file, so a failed encoding
        // stops setup at once.
        check(rc == 0) { "ffmpeg failed for $file" }
    }

    /** Movies/clip1.mp4 (with sound, to convert) and its copy clip2.mp4, Music/song.mp3, Pictures/photo.png,
     *  Documents/{report.pdf,notes.txt,readme.txt} and an empty Documents/Notes folder,
     *  Download/archive.zip. */
    fun create() {
        useOneStorage()
        listOf("Movies", "Music", "Pictures", "Documents/Notes", "Download").forEach { File(root, it).mkdirs() }
        video(File(root, "Movies/clip1.mp4"))
        // clip2 is a byte copy, so the two videos differ only in name; copyTo throws if the target
        // already exists.
        File(root, "Movies/clip1.mp4").copyTo(File(root, "Movies/clip2.mp4"))
        makeMedia(File(root, "Music/song.mp3"))
        makeMedia(File(root, "Pictures/photo.png"))
        // A minimal PDF header and end marker, 15 bytes long.
        File(root, "Documents/report.pdf").writeText("%PDF-1.4\n%%EOF\n")
        // The three documents differ in size so a size sort has one order: report.pdf 15,
        // notes.txt 500, readme.txt 3000 bytes.
        File(root, "Documents/readme.txt").writeText("x".repeat(3000))
        File(root, "Documents/notes.txt").writeText("x".repeat(500))
        ZipOutputStream(File(root, "Download/archive.zip").outputStream()).use {
            it.putNextEntry(ZipEntry("inner.txt")); it.write("hi".toByteArray()); it.closeEntry()
        }
    }

    /** Lets the background work of [ms] milliseconds finish, running the main looper meanwhile. */
    fun idle(ms: Long = 300) {
        // Runs ms / 50 rounds, so 300 gives six rounds of 50 ms; values below 50 run nothing, and
        // remainders are dropped.
        repeat((ms / 50).toInt()) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    }

    /** Runs the main looper until [actual] gives [expected] (background work done), 10 s at most. */
    fun <T> eventually(expected: T, actual: () -> T) {
        // Up to 200 checks with 50 ms between them, about 10 seconds. It returns on the first
        // match and otherwise ends with assertEquals, so the failure shows the last value.
        repeat(200) { if (actual() == expected) return; idle(50) }
        assertEquals(expected, actual())
    }

    /** Starts the app as users do, with the media store and the storage permission, and opens the storage tab. */
    fun openStorage(): Pair<MainActivity, CategoriesFragment> {
        val main = startApp().get()
        idle()
        main.bottomNavigation.selectedItemId = R.id.navigation_storage
        // The longer wait lets the storage tab's pages load their lists on background threads.
        idle(1500)
        // single() fails unless the tab created exactly one CategoriesFragment.
        return main to main.supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().single()
    }

    /** Taps the list row under [view] that shows [text] (its click area, where the row has one). */
    fun tapRow(view: View, text: String) {
        var row: View = find(view, text) ?: error("no row $text in ${texts(view)}")
        // Climbs from the matched TextView to the view whose parent is the RecyclerView, which is
        // the row itself.
        while (row.parent !is RecyclerView) row = row.parent as View
        (row.findViewById(R.id.view_click_area_item) ?: row).performClick()
        idle(1000)
    }

    /**
     * Depth first: returns the first shown TextView whose text equals text exactly, visiting
     * children in index order.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text && it.isShown }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts a user sees under [view]. */
    fun texts(view: View?): List<String> = when {
        // A hidden view hides its whole subtree, so texts reports only what a user could see.
        view == null || !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
