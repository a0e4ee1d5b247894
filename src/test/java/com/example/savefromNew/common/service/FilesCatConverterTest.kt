/*
 * Drives the storage screen that FilesCatFixture opens into the converter. The converter panel
 * selects video rows, and the convert button fills App.convertQueue and starts ConverterService;
 * the progress panel opens a list of the queue. runService builds the service from the started
 * intent and idles until the queue is empty and the service has stopped itself. The tests then
 * check the MP3 files in the fixture's Movies folder, and tearDown clears the converter's static
 * state.
 */
package com.example.savefromNew.common.service

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.files.FilesCatFixture
import app.files.FilesCatFixture.eventually
import app.files.FilesCatFixture.idle
import app.files.FilesCatFixture.texts
import app.gallery.video.VideosFragment
import app.media.resetPlayer
import com.example.savefromNew.App
import com.example.savefromNew.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesCatConverterTest {

    @Before
    fun setUp() = FilesCatFixture.create()

    /** The app keeps the converter's selection in statics, which outlive a test. */
    @After
    fun tearDown() = resetPlayer()

    /** Runs the service the categories screen started until its queue is empty. */
    private fun runService(): ConverterService {
        // The categories screen must have started exactly this service; its intent comes from the
        // app's queue of started services.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ConverterService::class.java.name, intent.component!!.className)
        // The service is created and given one start command with flags 0 and start id 1.
        val service = Robolectric.buildService(ConverterService::class.java, intent).create().startCommand(0, 1).get()
        // Up to 400 idle(50) rounds, for as long as items remain or the service has not stopped
        // itself; once both conditions hold, the remaining rounds do nothing.
        repeat(400) { if (App.convertQueue.isNotEmpty() || !shadowOf(service).isStoppedBySelf) idle(50) }
        return service
    }

    /** J18: the converter panel selects two videos of the videos tab and converts them to MP3 with
     *  the FFmpeg stand-in, showing the queue while it works. */
    @Test
    fun twoSelectedVideosAreConvertedToMp3() {
        val cat = FilesCatFixture.openStorage().second
        val root = cat.requireView()
        val convert = root.findViewById<Button>(R.id.btnConvertToMp3)
        root.findViewById<View>(R.id.fabConverter).performClick()
        idle()
        // With nothing selected the convert button is disabled.
        assertFalse(convert.isEnabled)
        val videos = cat.childFragmentManager.fragments.filterIsInstance<VideosFragment>().single().requireView()
        // Waits until the videos list has bound a row that shows a second checkbox.
        eventually(true) { videos.findViewById<View>(R.id.secondCheckbox)?.isShown }
        // findViewById returns the first match in the tree, so both taps go to the first bound
        // row.
        videos.findViewById<View>(R.id.firstCheckbox).performClick()
        videos.findViewById<View>(R.id.secondCheckbox).performClick()
        idle()
        assertTrue(convert.isEnabled)
        assertEquals("Convert to MP3", convert.text.toString())

        convert.performClick()
        idle()
        // Sorted, because the queue's order is not checked here.
        assertEquals(listOf("clip1.mp4", "clip2.mp4"), App.convertQueue.map { it.name }.sorted())
        val queue = root.findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping the progress panel opens the queue list.
        root.findViewById<View>(R.id.llConverterProgress).performClick()
        idle()
        // Only status texts are compared: the first row converting, the other waiting.
        assertEquals(listOf("Converting", "Waiting in line"), texts(queue).filter { it.startsWith("Converting") || it.startsWith("Waiting") })

        val service = runService()
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Output names start with the source name before an underscore; the rest of the name is
        // not checked.
        val mp3s = File(FilesCatFixture.root, "Movies").listFiles()!!.filter { it.extension == "mp3" }
        assertEquals(listOf("clip1", "clip2"), mp3s.map { it.name.substringBefore("_") }.sorted())
        assertTrue(mp3s.all { it.length() > 0 })
        // When finished, the title keeps its last converting text and the progress panel is
        // hidden.
        assertTrue(root.findViewById<TextView>(R.id.tvTitle).text.startsWith("Converting clip"))
        assertEquals(View.GONE, root.findViewById<View>(R.id.llConverterProgress).visibility)
    }

    /** A waiting file can be taken out of the queue from its row's menu; a file FFmpeg fails on is
     *  dropped and the next one is still converted. */
    @Test
    fun queueRowsCanBeRemovedAndAFailedFileIsSkipped() {
        // A text file with an .mp4 name, which FFmpeg cannot convert.
        File(FilesCatFixture.root, "Movies/broken.mp4").writeText("no video")
        val cat = FilesCatFixture.openStorage().second
        val root = cat.requireView()
        root.findViewById<View>(R.id.fabConverter).performClick()
        idle()
        val videos = cat.childFragmentManager.fragments.filterIsInstance<VideosFragment>().single().requireView()
        // Waits until all three files are bound in the list.
        eventually(true) { texts(videos).containsAll(listOf("broken.mp4", "clip1.mp4", "clip2.mp4")) }
        // Every shown checkbox on every bound row is tapped, so all three files are selected.
        videos.findViewById<RecyclerView>(R.id.recycler_view).let { list ->
            (0 until list.childCount).forEach { i ->
                list.getChildAt(i).findViewById<View>(R.id.firstCheckbox)?.takeIf { it.isShown }?.performClick()
                list.getChildAt(i).findViewById<View>(R.id.secondCheckbox)?.takeIf { it.isShown }?.performClick()
            }
        }
        idle()
        root.findViewById<View>(R.id.btnConvertToMp3).performClick()
        root.findViewById<View>(R.id.llConverterProgress).performClick()
        idle()
        assertEquals(3, App.convertQueue.size)
        val queue = root.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is being converted, so it offers no menu.
        assertEquals(View.GONE, queue.getChildAt(0).findViewById<View>(R.id.menu).visibility)
        // Takes a good clip that waits (not the one converted first) out of the queue.
        val removed = if (App.convertQueue[2].name != "broken.mp4") 2 else 1
        val removedName = App.convertQueue[removed].name
        queue.getChildAt(removed).findViewById<View>(R.id.menu).performClick()
        // The menu opens a popup whose delete entry removes the row.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.delete).performClick()
        idle()
        assertEquals(2, queue.adapter!!.itemCount)
        assertFalse(App.convertQueue.any { it.name == removedName })

        val service = runService()
        assertTrue(shadowOf(service).isStoppedBySelf)
        val mp3s = File(FilesCatFixture.root, "Movies").listFiles()!!.filter { it.extension == "mp3" }.map { it.name.substringBefore("_") }
        // Only the clip left in the queue gets an MP3; the broken file gives none.
        assertEquals(listOf(listOf("clip1", "clip2").single { "$it.mp4" != removedName }), mp3s)
    }
}
