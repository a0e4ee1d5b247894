/*
 * Shows video files as a list in a media tab, with a download button, a tooltip, an empty-state
 * view and a banner ad. onViewCreated sizes thumbnails from the display width, builds the
 * VideoAdapter with this fragment as its listener, then calls refreshUi. refreshUi loads videos
 * through the repository and hands them to showFiles. Selection events go on to callback.
 */
package app.gallery.video

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.files.repository.FilesRepository
import app.gallery.audio.DownloadButtonClickListener
import app.media.files.BaseMediaListFragment
import app.util.loadBannerAd
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.databinding.FragmentVideosBinding
import org.koin.android.ext.android.inject

class VideosFragment : BaseMediaListFragment() {

    companion object {
        private const val COLUMN_COUNT = 2
    }

    val binding: FragmentVideosBinding by viewBinding(FragmentVideosBinding::bind)
    private val repository: FilesRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_videos, container, false)

    override fun onPause() {
        App.resumeEnabled = false
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.dismissTutorial()

        val context = activity
        if (context != null) {
            val appContext = context.applicationContext
            val display = activity?.windowManager?.defaultDisplay
            val size = Point()
            display?.getSize(size)
            val margin =
                resources.getDimensionPixelOffset(R.dimen.gallery_item_horizontal_margins)
            // Thumbnail height is derived from the width of one column
            val itemHeight = (((size.x - margin) / COLUMN_COUNT) * 0.58).toInt()

            // With a 1080 px display and a 40 px margin, itemHeight is (1040 / 2) * 0.58 = 301.6,
            // truncated to 301; the division is integer division before the multiply.
            videoAdapter = VideoAdapter(appContext, context, itemHeight)
            binding.recyclerView.adapter = videoAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(this@VideosFragment.context)
            videoAdapter.listener = this
            refreshUi()
        }

        binding.btnDownloadVideo.setOnClickListener(DownloadButtonClickListener(this))
        refreshAdapter()
        loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
    }

    override fun refreshUi() {
        // launchWhenCreated waits until the lifecycle is at least CREATED before fetching.
        val job = lifecycleScope.launchWhenCreated {
            repository.fetchVideoFiles()
        }
        // The handler gets null only on normal completion, so a cancelled or failed fetch leaves
        // the loading view shown.
        job.invokeOnCompletion {
            if (it == null) {
                val files = repository.files
                // The fetch can finish after the fragment is detached, when touching the binding
                // would fail.
                if (isAdded) {
                    binding.llLoading.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    showFiles(files.toList())
                }
            }
        }
    }

    /**
     * videoAdapter is assigned only when an activity existed in onViewCreated, so the
     * uninitialized case is caught. Selection is cleared after the adapter is notified.
     */
    fun refreshAdapter() {
        if (isAdded) {
            try {
                videoAdapter.notifyDataSetChanged()
                videoAdapter.selectedItems.clear()
            } catch (e: UninitializedPropertyAccessException) {
            }
        }
    }

    fun hideTooltip() {
        if (isAdded) binding.rlTooltip.visibility = View.GONE
    }

    override fun notifyListChanged() {
        binding.llEmptyState.visibility =
            if (videoAdapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    override val isVideoTab: Boolean = true

    /**
     * Selecting a file hides the tooltip and clears the app-level flag, but only when the
     * application is an App.
     */
    override fun onItemSelected(item: FileManagerItem) {
        callback?.onFileSelected(item)
        binding.rlTooltip.visibility = View.GONE
        (activity?.application as? App)?.showConverterTooltip = false
    }

    override fun onItemDeselected(item: FileManagerItem) {
        callback?.onFileDeselected(item)
    }
}
