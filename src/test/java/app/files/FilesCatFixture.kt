package app.files

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import app.filebrowser.DirectoryMapCache
import app.files.category.CategoriesFragment
import app.files.category.MediaScanner
import app.media.FakeMediaStore
import app.media.makeMedia
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The storage tree the files tests browse: tiny real media made with /usr/bin/ffmpeg. */
object FilesCatFixture {
    /** One storage root for the whole test run: the one the app kept when it first read one (its
     *  directory map, media scanner and FileProvider keep the root; the host changes it per test). */
    val root: File get() = File(DirectoryMapCache.rootPath)

    private fun video(file: File) {
        val rc = ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i",
            "testsrc=duration=1:size=64x48:rate=5", "-f", "lavfi", "-i", "sine=duration=1", "-shortest", file.path)
            .redirectErrorStream(true).start().run { inputStream.readBytes(); waitFor() }
        check(rc == 0) { "ffmpeg failed for $file" }
    }

    /** Movies/{clip1,clip2}.mp4 (with sound, to convert), Music/song.mp3, Pictures/photo.png,
     *  Documents/{report.pdf,notes.txt,readme.txt} and an empty Documents/Notes folder,
     *  Download/archive.zip; the media gallery tests' media store serves the media. */
    fun create() {
        root.deleteRecursively()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // As on a device, the public folders (Download...) lie in the storage root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath())
        check(MediaScanner.externalStorageRoot == root.path) { "the media scanner kept another storage root" }
        listOf("Movies", "Music", "Pictures", "Documents/Notes", "Download").forEach { File(root, it).mkdirs() }
        video(File(root, "Movies/clip1.mp4"))
        video(File(root, "Movies/clip2.mp4"))
        makeMedia(File(root, "Music/song.mp3"))
        makeMedia(File(root, "Pictures/photo.png"))
        File(root, "Documents/report.pdf").writeText("%PDF-1.4\n%%EOF\n")
        File(root, "Documents/readme.txt").writeText("x".repeat(3000))
        File(root, "Documents/notes.txt").writeText("x".repeat(500))
        ZipOutputStream(File(root, "Download/archive.zip").outputStream()).use {
            it.putNextEntry(ZipEntry("inner.txt")); it.write("hi".toByteArray()); it.closeEntry()
        }
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
    }

    /** Lets the background work of [ms] milliseconds finish, running the main looper meanwhile. */
    fun idle(ms: Long = 300) {
        repeat((ms / 50).toInt()) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    }

    /** Runs the main looper until [actual] gives [expected] (background work done), 10 s at most. */
    fun <T> eventually(expected: T, actual: () -> T) {
        repeat(200) { if (actual() == expected) return; idle(50) }
        assertEquals(expected, actual())
    }

    /** Starts the app as users do, with the storage permission granted, and opens the storage tab. */
    fun openStorage(): Pair<MainActivity, CategoriesFragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        main.bottomNavigation.selectedItemId = R.id.navigation_storage
        idle(1500)
        return main to main.supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().single()
    }

    /** Taps the list row under [view] that shows [text] (its click area, where the row has one). */
    fun tapRow(view: View, text: String) {
        var row: View = find(view, text) ?: error("no row $text in ${texts(view)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        (row.findViewById(R.id.view_click_area_item) ?: row).performClick()
        idle(1000)
    }

    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text && it.isShown }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts a user sees under [view]. */
    fun texts(view: View?): List<String> = when {
        view == null || !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
