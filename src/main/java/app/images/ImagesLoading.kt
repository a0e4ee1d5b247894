/*
 * These are the stages of an RxJava chain. The callable is the source, the sort and map functions
 * run in that order, and one of the two consumers takes the result. The observer starts the chain
 * again through the fragment's loadImages whenever the shared files signal fires. The callable and
 * the mapper read the application context when they are built, so the fragment must be attached
 * then. They keep only that context, not the fragment.
 */
package app.images

import android.content.Context
import androidx.lifecycle.Observer
import app.files.category.MediaScanner
import app.files.model.DocumentModel
import app.files.model.SortOrder
import app.media.files.BaseMediaListFragment
import app.util.file.getSizeRangeLabel
import com.example.savefromNew.common.model.FileManagerItem
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

/*
 * The images tab's load: query MediaStore (on the io scheduler), sort, label and group into rows
 * of three, then hand the cells to the grid (on the main thread).
 */

/** Files on the storage changed: the images load again. */
class ImagesObserver(private val fragment: ImagesFragment) : Observer<Unit> {
    override fun onChanged(t: Unit?) {
        fragment.loadImages()
    }
}

class LoadImagesCallable(fragment: ImagesFragment) : Callable<List<FileManagerItem>> {
    /**
     * requireContext throws if the fragment is not attached when the callable is built.
     */
    private val context: Context = fragment.requireContext().applicationContext

    override fun call(): List<FileManagerItem> = with(MediaScanner) { context.queryImageFiles() }
}

/** Sorts as the audio and video tabs do (BaseMediaListFragment.showFiles). */
class SortImagesFunction(private val sortType: SortOrder) : Function<List<FileManagerItem>, List<FileManagerItem>> {
    override fun apply(images: List<FileManagerItem>): List<FileManagerItem> {
        // The when covers every SortOrder, so a new sort order must get a comparator code here
        // before this compiles.
        val comparatorType = when (sortType) {
            SortOrder.NAME -> 5
            SortOrder.DATE -> 3
            SortOrder.SIZE -> 4
            SortOrder.NAME_DESC -> 2
            SortOrder.DATE_DESC -> 0
            SortOrder.SIZE_DESC -> 1
        }
        return images.sortedWith(BaseMediaListFragment.FileComparator(comparatorType))
    }
}

/**
 * Gives each image its header label: the day for date sorts, the size range for size sorts and
 * none for name sorts. Each labelled group is padded with null cells to whole rows of three, so
 * every header starts a row.
 */
class MapImagesFunction(private val sortType: SortOrder, fragment: ImagesFragment) :
    Function<List<FileManagerItem>, List<DocumentModel?>> {
    private val context: Context = fragment.requireContext().applicationContext

    override fun apply(images: List<FileManagerItem>): List<DocumentModel?> {
        // The date label follows the device locale, so header text differs by language.
        val dateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
        val cells = mutableListOf<DocumentModel?>()
        var groupSize = 0
        images.forEach { image ->
            val label = when (sortType) {
                SortOrder.DATE, SortOrder.DATE_DESC -> dateFormat.format(Date(image.modifiedDate))
                SortOrder.SIZE, SortOrder.SIZE_DESC -> getSizeRangeLabel(context, image)
                else -> ""
            }
            // Null padding cells are skipped to find the last real cell. In a name sort every
            // label is empty, so no padding is ever added.
            val previous = cells.lastOrNull { it != null }
            if (label.isNotEmpty() && previous != null && previous.date != label) {
                // Example: labels A, A, A, A, B. After four A cells groupSize is 4, two nulls
                // bring it to 6, and B lands at index 6, the first column of a row.
                while (groupSize % 3 != 0) {
                    cells.add(null)
                    groupSize++
                }
                // groupSize counts only the current group, so it restarts once the group is
                // padded. The first image never pads, because it has no previous cell.
                groupSize = 0
            }
            cells.add(DocumentModel(label, image))
            groupSize++
        }
        return cells
    }
}

class ImagesConsumer(private val fragment: ImagesFragment) : Consumer<List<DocumentModel?>> {
    override fun accept(cells: List<DocumentModel?>) {
        // A mutable copy of the cells replaces the adapter's items, and the whole grid is redrawn.
        fragment.adapter.items = cells.toMutableList()
        fragment.adapter.notifyDataSetChanged()
    }
}

object ImagesErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Errors are only printed, and the grid keeps the items it already had.
        error.printStackTrace()
    }
}
