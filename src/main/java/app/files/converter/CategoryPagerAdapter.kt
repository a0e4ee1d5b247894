/*
 * Builds the six tabs of the categories screen: videos, audios, images, documents, downloads and
 * all files. getPageTitle and getItem map the same positions to the same category, so a change to
 * one mapping must also be made in the other or titles and pages will not match. Each page that
 * getItem builds is also stored in its typed field.
 */
package app.files.converter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.gallery.audio.AudiosFragment
import app.files.category.CategoriesFragment
import app.images.ImagesFragment
import app.filemanager.ui.FilesFragment
import app.storage.downloads.StorageDownloadsFragment
import app.files.storage.StorageFilesFragment
import app.gallery.video.VideosFragment
import com.example.savefromNew.R

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, so work done in a
 * page's onResume, such as the image reload in ImagesFragment, runs when its tab becomes current.
 */
class CategoryPagerAdapter(
        fragmentManager: FragmentManager,
        private val context: Context,
        private val categoriesFragment: CategoriesFragment
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    // page title
    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(
                when (position) {
                    0 -> R.string.videos
                    1 -> R.string.audios
                    2 -> R.string.images
                    3 -> R.string.documents
                    // Any position past 4 gets the all-files title, but getCount keeps the pager
                    // to positions 0 to 5.
                    4 -> R.string.downloads
                    else -> R.string.all_files
                }
        )
    }

    // page count
    override fun getCount() = 6

    /**
     * Builds the page of each tab, in the order of the titles. Each page, once attached, reports
     * its list, folder and selection events to its parent, the categories screen.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> VideosFragment().also { videosCategory = it }
        1 -> AudiosFragment().also { audiosCategory = it }
        2 -> ImagesFragment().also { imagesCategory = it }
        3 -> StorageFilesFragment().also { documentsCategory = it }
        4 -> StorageDownloadsFragment().also { downloadsCategory = it }
        else -> FilesFragment().also { filesCategory = it }
    }

    /**
     * Each field is null until getItem has run for its position, and it is replaced whenever
     * getItem builds that page again. A page the fragment manager restores by itself does not pass
     * through getItem, so the field can stay null.
     */
    var documentsCategory: StorageFilesFragment? = null
    var downloadsCategory: StorageDownloadsFragment? = null
    var filesCategory: FilesFragment? = null
    var videosCategory: VideosFragment? = null
    var audiosCategory: AudiosFragment? = null
    var imagesCategory: ImagesFragment? = null
}
