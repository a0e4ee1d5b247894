package app.files.converter

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.gallery.audio.AudiosFragment
import app.files.category.CategoriesFragment
import app.images.ImagesFragment
import app.filemanager.ui.FilesFragment
import app.storage.downloads.StorageDownloadsFragment
import app.files.storage.StorageHeaderFragment
import app.gallery.video.VideosFragment
import com.example.savefromNew.R
import o.o.c.a0

class CategoryPagerAdapter(
        fragmentManager: FragmentManager,
        private val context: Context,
        private val categoriesFragment: CategoriesFragment
) : a0(fragmentManager, 1) {
    // page title
    override fun d(position: Int): CharSequence {
        // Positions 0 to 4 have their own titles. Position 5, the last of the six pages, and any
        // other position fall back to all files.
        return context.getString(
                when (position) {
                    0 -> R.string.videos
                    1 -> R.string.audios
                    2 -> R.string.images
                    3 -> R.string.documents
                    4 -> R.string.downloads
                    else -> R.string.all_files
                }
        )
    }

    // page count
    override fun c() = 6

    var headerCategory: StorageHeaderFragment? = null
    var videoCategory: StorageDownloadsFragment? = null
    var audioCategory: FilesFragment? = null
    var imageCategory: VideosFragment? = null
    var documentCategory: AudiosFragment? = null
    var downloadCategory: ImagesFragment? = null
}
