/*
 * Builds a small folder tree under Robolectric's external storage and checks the map that
 * DirectoryMapCache writes. The first load finds nothing and starts a background scan. The test
 * then polls load every 50 ms for up to 10 s until the map matches.
 */
package app.filebrowser

import android.content.Context
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The folder map: each folder's path relative to the storage root, mapped to its parent's (issue 2). */
@RunWith(RobolectricTestRunner::class)
class DirectoryMapCacheTest {
    @Test
    fun writesChildToParentMapOfTheTreeAndReadsItBack() {
        val root = Environment.getExternalStorageDirectory()
        File(root, "Download/a/b").mkdirs()
        File(root, "Music").mkdirs()
        File(root, "Music/song.mp3").writeText("x")
        val context = org.robolectric.RuntimeEnvironment.getApplication() as Context

        // Nothing stored yet: an empty map, and the background scan that stores it starts.
        assertEquals(emptyMap<String, String>(), DirectoryMapCache.load(context))
        // Only folders appear: Music/song.mp3 is absent, and a top-level folder's parent is the
        // empty string.
        val expected = mapOf("Download" to "", "Download/a" to "Download", "Download/a/b" to "Download/a", "Music" to "")
        val deadline = System.currentTimeMillis() + 10_000
        var stored = DirectoryMapCache.load(context)
        while (stored != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            stored = DirectoryMapCache.load(context)
        }
        assertEquals(expected, stored)
        // Without a context nothing is stored to read: an empty map.
        assertEquals(emptyMap<String, String>(), DirectoryMapCache.load(null))
    }
}
