/*
 * Robolectric tests that put image files in one storage folder, start the app, open the gallery's
 * images tab, tap cells and check the intent sent to ImagesActivity, then build that activity and
 * inspect its pager. useOneStorage runs before each test and resetPlayer after it. The images
 * helper spaces the files' modification times so that the grid's newest-first order is known in
 * advance.
 */
package com.example.savefromNew.storage.images

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.files.category.CategoriesFragment
import app.images.ImagePageFragment
import app.images.ImagesFragment
import app.media.makeMedia
import app.media.openGalleryTab
import app.media.resetPlayer
import app.media.useOneStorage
import app.media.row
import app.media.rows
import app.media.startApp
import app.media.storage
import com.example.savefromNew.common.service.downloads.waitUntil
import com.example.savefromNew.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** J21 images grid and J22 image viewer: a tapped image opens in the pager and is deleted there. */
@RunWith(RobolectricTestRunner::class)
class MediaImagesTest {
    @Before
    fun setUp() = useOneStorage()

    @After
    fun tearDown() = resetPlayer()

    /**
     * Finds the ImagePageFragment tagged "f" plus the pager's current item; single fails the test
     * unless exactly one fragment has that tag.
     */
    private fun ImagesActivity.page(): ImagePageFragment {
        val current = findViewById<ViewPager2>(R.id.view_pager_images).currentItem
        return supportFragmentManager.fragments.filterIsInstance<ImagePageFragment>().single { it.tag == "f$current" }
    }

    /**
     * File names of the uris in the "argument_images" extra, in their order; a missing extra
     * throws.
     */
    private fun Intent.images() = getStringArrayExtra("argument_images")!!.map { Uri.parse(it).lastPathSegment }

    /**
     * Copies of one makeMedia file, each named by name(i) and each 10 seconds older than the one
     * before: i=0 gets 1_600_000_000_000 ms and i=2 gets 1_599_999_980_000 ms.
     */
    private fun images(count: Int, name: (Int) -> String): List<File> {
        val first = makeMedia(File(storage, "Pictures/${name(0)}"))
        return List(count) { i ->
            (if (i == 0) first else first.copyTo(File(first.parentFile, name(i)))).apply { setLastModified(1_600_000_000_000L - i * 10_000L) }
        }
    }

    @Test
    fun imageFromGridOpensInPagerAndIsDeleted() {
        // p1.png is the newest and p3.png the oldest.
        val images = images(3) { "p${it + 1}.png" }
        val main = startApp()
        val tab = main.get().openGalleryTab<ImagesFragment>(2)
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val cells = grid.rows(3)
        // One day: its header on the first cell only.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), cells.map { it.findViewById<View>(R.id.tv_date).visibility })

        cells[1].performClick()
        val open = shadowOf(main.get()).nextStartedActivity
        assertEquals(ImagesActivity::class.java.name, open.component!!.className)
        // Tapping p2.png sends all three names, in the grid's newest-first order.
        assertEquals(listOf("p1.png", "p2.png", "p3.png"), open.images())
        val viewer = Robolectric.buildActivity(ImagesActivity::class.java, open).setup().get()
        // Runs work posted while the viewer started, before its pager is read.
        ShadowLooper.idleMainLooper()
        assertEquals(1, viewer.findViewById<ViewPager2>(R.id.view_pager_images).currentItem)
        assertEquals(Uri.fromFile(images[1]).toString(), viewer.page().requireArguments().getString("argument_uri"))

        // Deleting the shown page removes the file and closes the viewer; the grid must then drop
        // to two cells within 6 seconds.
        viewer.page().requireView().findViewById<View>(R.id.delete).performClick()
        assertFalse(images[1].exists())
        assertTrue(viewer.isFinishing)
        waitUntil("the grid reloaded", 6_000) { grid.adapter!!.itemCount == 2 }

        // Sorted by name (Z to A), the grid and the pager's list follow.
        (tab.requireParentFragment() as CategoriesFragment).requireView().findViewById<View>(R.id.ibSort).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_sort_by_name, 0)
        ShadowLooper.idleMainLooper()
        // Each try taps the first cell and reads the intent it started, which may be null; with
        // p2.png deleted, Z to A gives p3 then p1 once the grid has re-sorted.
        waitUntil("the grid sorted", 6_000) {
            grid.row(0).performClick()
            shadowOf(main.get()).nextStartedActivity?.images() == listOf("p3.png", "p1.png")
        }
    }

    @Test
    fun tappedImageOpensAmongAtMost99Neighbours() {
        // img000.png to img149.png, with img000.png the newest.
        val images = images(150) { "img%03d.png".format(it) }
        val main = startApp()
        val grid = main.get().openGalleryTab<ImagesFragment>(2).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("150 cells", 6_000) { grid.adapter!!.itemCount == 150 }
        grid.row(120).performClick()
        val open = shadowOf(main.get()).nextStartedActivity
        // The expected list is indices 51 to 149 (subList's end is exclusive): 99 names ending at
        // the last image, so tapped index 120 sits at 120 - 51 = 69.
        assertEquals(images.subList(51, 150).map { it.name }, open.images())
        assertEquals(69, open.getIntExtra("argument_position", -1))
        val viewer = Robolectric.buildActivity(ImagesActivity::class.java, open).setup().get()
        assertEquals(Uri.fromFile(images[120]).toString(), viewer.page().requireArguments().getString("argument_uri"))
    }

    @Test
    fun imageSharedByAnotherAppOpensAsOnePage() {
        val image = makeMedia(File(storage, "Pictures/shared.png"))
        // A share intent from outside the app carries one uri in EXTRA_STREAM and no
        // argument_images list.
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image))
        val viewer = Robolectric.buildActivity(ImagesActivity::class.java, send).setup().get()
        ShadowLooper.idleMainLooper()
        // The pager holds just the shared image.
        assertEquals(1, viewer.findViewById<ViewPager2>(R.id.view_pager_images).adapter!!.itemCount)
        assertEquals(Uri.fromFile(image).toString(), viewer.page().requireArguments().getString("argument_uri"))
    }
}
