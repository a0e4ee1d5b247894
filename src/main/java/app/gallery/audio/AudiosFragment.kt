/*
 * Lists the device's audio files and forwards the user's selections and deselections to the host
 * callback. onViewCreated builds the adapter, and refreshUi then runs the repository fetch in
 * lifecycleScope. Once the fetch finishes, it hides the loading view and hands a copy of
 * repository.files to showFiles. Later changes arrive through App.filesChanged, which
 * SortChangeListener also emits after a sort change.
 */
package app.gallery.audio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.files.BaseMediaListFragment
import app.files.repository.FilesRepository
import by.kirich1409.viewbindingdelegate.viewBinding
import app.util.loadBannerAd
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject

class AudiosFragment : BaseMediaListFragment() {

    private val binding by viewBinding(AudiosBindingFactory())
    private val repository: FilesRepository by inject()

    override val isVideoTab: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_audios, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        callback?.dismissTutorial()

        activity?.let {
            // The adapter is built only while the fragment has an activity; otherwise it stays
            // unset, which refreshAdapter tolerates.
            audioAdapter = GalleryAudioAdapter(it.applicationContext, it)
            binding.recyclerView.adapter = audioAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            audioAdapter.listener = this
            refreshUi()
        }

        binding.btnDownloadAudio.setOnClickListener(DownloadButtonClickListener(this))
        refreshAdapter()

        // The observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and added again with each new view.
        App.filesChanged.observe(viewLifecycleOwner, DelayedRefreshObserver(this))

        binding.flBannerContainer.loadBannerAd(getString(R.string.admob_banner))
    }

    override fun refreshUi() {
        // launchWhenStarted suspends the fetch until the lifecycle is at least STARTED. The
        // completion handler runs on success, failure or cancellation, and a cancellation arrives
        // as a non-null CancellationException, so it takes the logging branch too.
        lifecycleScope.launchWhenStarted { repository.fetchAudioFiles() }
            .invokeOnCompletion { throwable: Throwable? ->
                if (throwable != null) {
                    throwable.printStackTrace()
                    FirebaseCrashlytics.getInstance().log("Exception audio getFiles")
                    return@invokeOnCompletion
                }
                val audios = repository.files
                // Stops here once the fragment is no longer added, so its views are not touched.
                if (!isAdded) return@invokeOnCompletion
                binding.llLoading.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                // toList hands showFiles a snapshot, so later changes to repository.files do not
                // alter what was shown.
                showFiles(audios.toList())
            }
    }

    override fun notifyListChanged() {
        binding.llEmptyState.visibility = if (audioAdapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    fun refreshAdapter() {
        if (isAdded) {
            try {
                audioAdapter.notifyDataSetChanged()
                // Selections are cleared after the redraw, so a refresh leaves nothing selected.
                audioAdapter.selectedPositions.clear()
            } catch (e: UninitializedPropertyAccessException) {
                // adapter has not been created yet
            }
        }
    }

    override fun onItemSelected(item: FileManagerItem) {
        callback?.onFileSelected(item)
    }

    override fun onItemDeselected(item: FileManagerItem) {
        callback?.onFileDeselected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code that returns RESULT_OK sends the collapse broadcast.
        if (resultCode == Activity.RESULT_OK) {
            context?.sendBroadcast(Intent("collapse_player_action"))
        }
    }

    companion object
}
