/*
 * A shared kit for media and storage tests: a content provider in place of the media store, a
 * maker of small real media files, storage setup and reset, app start-up and RecyclerView helpers.
 * Tests call useOneStorage first so every path points at one emptied directory. startApp then
 * registers FakeMediaStore and launches, openGalleryTab, rows and row reach the lists, and
 * resetPlayer clears the static App state afterwards. FakeMediaStore rereads the disk on each
 * query, so files written by makeMedia show up without any insert.
 */
package app.media

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.files.category.CategoriesFragment
import app.files.category.MediaScanner
import app.home.ui.HomeAppStart
import app.player.listeners.PlayerState
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.common.service.downloads.forgetFileProviderRoots
import com.example.savefromNew.common.service.downloads.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The device's media store as the gallery tabs query it (content://media/external/{audio,video,images}/media):
 * rows for the files under the external storage, read from the disk on each query, so renames and
 * deletes show as they would after a media scan. Queries with a selection (album art) find nothing.
 */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val kind = uri.pathSegments.getOrNull(1)
        // With no projection the cursor has only the "_data" column.
        val cursor = MatrixCursor(projection ?: arrayOf("_data"))
        if (selection != null) return cursor.also { selected += it }
        // Walks the whole storage tree on every query. Files whose extension is not in MIME get a
        // null kind and are never listed.
        Environment.getExternalStorageDirectory().walk().filter { it.isFile && kindOf(it) == kind }.forEach { file ->
            val values = mapOf(
                "_data" to file.path, "_display_name" to file.name, "_size" to file.length(),
                "mime_type" to MIME[file.extension], "date_modified" to file.lastModified() / 1000, "duration" to 1000L,
            )
            // Values are placed in the cursor's column order, and any column the map lacks gets
            // null. date_modified is in seconds, so 12 345 ms becomes 12. Duration is 1000 for
            // every file.
            cursor.addRow(cursor.columnNames.map { values[it] })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    /**
     * Writes change nothing: insert returns null, and delete and update report zero rows, so the
     * store only ever reflects the disk.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** The cursors of the queries with a selection (album art), to see that each was closed. */
        val selected = mutableListOf<Cursor>()
        val MIME = mapOf("mp3" to "audio/mpeg", "flac" to "audio/flac", "mp4" to "video/mp4", "png" to "image/png")
        /**
         * Maps an extension to the URI kind: "mp3" goes to "audio/mpeg" and then "audio", and
         * "png" goes to "image" and then "images" to match that path. The lookup uses the exact
         * extension, so "MP3" gives null.
         */
        fun kindOf(file: File) = MIME[file.extension]?.substringBefore('/')?.let { if (it == "image") "images" else it }
    }
}

/** Tiny real media made with the system's ffmpeg: [seconds] of a tone (mp3, flac), of a test picture (mp4), or one frame (png). */
fun makeMedia(file: File, seconds: Int = 1): File {
    // Creates any missing parent folders so ffmpeg can write the output.
    file.parentFile!!.mkdirs()
    // Any extension other than mp3, flac and mp4 gets the one-frame picture input.
    val input = when (file.extension) {
        "mp3", "flac" -> arrayOf("-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds", "-ac", "1", "-ar", "22050")
        "mp4" -> arrayOf("-f", "lavfi", "-i", "testsrc=size=64x48:rate=5:duration=$seconds", "-pix_fmt", "yuv420p")
        else -> arrayOf("-f", "lavfi", "-i", "color=c=red:size=16x16", "-frames:v", "1")
    }
    // -y overwrites an existing file and -v error limits the output to errors. stderr is merged
    // into stdout so one read drains both.
    val process = ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", *input, file.path).redirectErrorStream(true).start()
    // Reading the output to its end before waitFor keeps ffmpeg from stalling on a full pipe.
    val output = process.inputStream.bufferedReader().readText()
    // Fails with ffmpeg's output when it exits non-zero or leaves an empty file.
    check(process.waitFor() == 0 && file.length() > 0) { "ffmpeg failed for $file: $output" }
    return file
}

/**
 * A getter, so it follows each ShadowEnvironment change instead of keeping the first directory.
 */
val storage: File get() = Environment.getExternalStorageDirectory()

/**
 * Robolectric gives each test a new storage directory, but a process keeps one: MediaScanner, the
 * directory map and FileProvider read it once. Each test therefore uses the directory MediaScanner
 * holds, emptied, with the public folders (Download...) inside it as on a device, and FileProvider
 * forgets the roots it read.
 */
fun useOneStorage() {
    val root = File(MediaScanner.externalStorageRoot)
    ShadowEnvironment.setExternalStorageDirectory(root.toPath())
    ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath())
    // Environment is pointed at the root first. The root is then emptied and recreated, so each
    // test starts from an empty tree.
    root.deleteRecursively()
    root.mkdirs()
    forgetFileProviderRoots()
}

/** Registers the media store, starts the app from its launcher activity and grants the storage permission. */
fun startApp(): ActivityController<MainActivity> {
    Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
    // Granted before the activity is built, so no permission request needs answering, unlike in
    // HomeAppStart.start.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    val main = Robolectric.buildActivity(MainActivity::class.java, HomeAppStart.launch()).setup()
    ShadowLooper.idleMainLooper()
    return main
}

/** Opens the storage tab's categories screen on page [page] (0 videos, 1 audio, 2 images) and returns that page. */
inline fun <reified T : Fragment> MainActivity.openGalleryTab(page: Int): T {
    // Each idle lets the navigation change and the page change commit their fragments before the
    // next lookup.
    bottomNavigation.selectedItemId = R.id.navigation_storage
    ShadowLooper.idleMainLooper()
    val categories = supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().single()
    categories.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = page
    ShadowLooper.idleMainLooper()
    // reified lets filterIsInstance check T at run time. single throws unless the pager holds
    // exactly one T.
    return categories.childFragmentManager.fragments.filterIsInstance<T>().single()
}

/** The list's rows once it has [count] of them, laid out. */
fun RecyclerView.rows(count: Int): List<View> {
    // Waits up to 6 seconds for the adapter count to match. A timeout is rethrown as an
    // AssertionError that reports the count actually seen.
    runCatching { waitUntil("rows", 6_000) { adapter!!.itemCount == count } }.onFailure { throw AssertionError("wanted $count rows, have ${adapter!!.itemCount}") }
    return (0 until count).map { row(it) }
}

/** The row at [position], scrolled to and laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    // A fixed 480 by 4000 pixel measure and layout makes the list create and bind holders for the
    // rows in view. findViewHolderForAdapterPosition finds only laid-out positions, so the !!
    // throws if the row is still out of view.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Leaves no player, playlist, flag or file behind for the next test (App's state is static). */
fun resetPlayer() {
    storage.deleteRecursively()
    (App.playerState as PlayerState).reset()
    App.keepPlayerAlive = false
    App.isSelectionMode = false
    App.selectedFiles.clear()
    App.resumeEnabled = true
}
