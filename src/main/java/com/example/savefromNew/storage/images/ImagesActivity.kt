/*
 * Shows images in a full-screen swipe pager. onCreate takes paths from a shared stream, a viewed
 * Uri, or the string array built by createIntent. prepareImages then drops empty entries and maps
 * the requested index into that filtered list. ImagePagerAdapter reads visibleImages for both its
 * count and each page, so the list must be filled before the adapter is set. setCurrentItem then
 * opens at startPosition.
 */
package com.example.savefromNew.storage.images

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.images.ImagePageFragment
import com.example.savefromNew.R

class ImagesActivity : AppCompatActivity() {

    lateinit var pagerAdapter: ImagePagerAdapter
    lateinit var viewPager: ViewPager2

    /**
     * Paths as received, which may include empty entries that the pager never shows.
     */
    private var imagePaths: List<String> = emptyList()
    private var startPosition = 0
    private var visibleImages = mutableListOf<String>()

    private fun prepareImages() {
        visibleImages = imagePaths.filterNotNull().filter { it.isNotEmpty() }.toMutableList()
        // Share and view intents carry no position extra, so they open at 0, their only entry.
        var position = intent.getIntExtra(ARG_POSITION, 0)
        // Null and empty entries before the requested position are not part of the visible list
        val offset = if (position > 0) run {
            var offset = 0
            // Example: paths [a, "", b, c] with position 3 have one empty entry before index 3, so
            // offset is 1 and the pager opens at visibleImages[2], which is c.
            for (pos in 0 until position) {
                if (imagePaths[pos].isNullOrEmpty()) {
                    offset++
                }
            }
            offset
        } else 0
        position -= offset
        val extension = MimeTypeMap.getFileExtensionFromUrl(visibleImages[position])
        startPosition = position
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)

        intent?.let { intent ->
            // A recreated screen reads its Uri again, as the first creation did.
            if (Intent.ACTION_SEND == intent.action && intent.type != null) {
                val path = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM).toString()
                imagePaths = listOf(path)
                prepareImages()
            } else if (Intent.ACTION_VIEW == intent.action && intent.type != null && intent.data != null) {
                val path = intent.data.toString()
                imagePaths = listOf(path)
                prepareImages()
            } else {
                // A missing extra gives an empty list of paths.
                imagePaths = intent.getStringArrayExtra(ARG_IMAGES)?.toList() ?: emptyList()
                prepareImages()
            }
        }

        viewPager = findViewById(R.id.view_pager_images)

        pagerAdapter = ImagePagerAdapter(this)
        viewPager.adapter = pagerAdapter
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(startPosition, false)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val extension = MimeTypeMap.getFileExtensionFromUrl(visibleImages[position])
            }
        })
    }

    /**
     * Count and pages both come from visibleImages, so indices stay in the filtered space that
     * startPosition was mapped to.
     */
    inner class ImagePagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int = visibleImages.size

        override fun createFragment(position: Int): Fragment = ImagePageFragment().apply {
            // Each page gets its path under argument_uri.
            arguments = bundleOf("argument_uri" to visibleImages[position])
        }
    }

    companion object IntentBuilder {
        private const val ARG_IMAGES = "argument_images"
        private const val ARG_POSITION = "argument_position"

        @JvmStatic
        fun createIntent(context: Context, imagePaths: List<String>, position: Int): Intent {
            val intent = Intent(context, ImagesActivity::class.java)
            intent.putExtra(ARG_IMAGES, imagePaths.toTypedArray())
            intent.putExtra(ARG_POSITION, position)
            return intent
        }
    }
}
