package app.images

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.common.ads.loadBannerAd
import app.ui.grid.GridSpacingDecoration
import app.filebrowser.SortPreferences
import app.databinding.FragmentImagesBinding
import app.gallery.adapter.GalleryAdapter
import com.example.savefromNew.App
import com.example.savefromNew.R

class ImagesFragment : Fragment() {
    private val binding by o.x.a.b0(this) { fragment: Fragment ->
        FragmentImagesBinding.bind(fragment.requireView())
    }
    /**
     * SortPreferences is resolved once, on first use. sortType itself is read again on every load.
     */
    private val sessionLazy = q.a.f.b.a.a0(t.d.SYNCHRONIZED) {
        q.a.f.b.a.N(this).a(SortPreferences::class, null, null)
    }
    private lateinit var adapter: GalleryAdapter

    private val compositeDisposable = q.a.g.a()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    /**
     * Disposing here stops any image load still running when the fragment goes away.
     */
    override fun onDestroy() {
        compositeDisposable.d()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Images are reloaded and re-sorted on every resume, so a changed sort type shows up on
        // return.
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, so it stops with the view.
        App.filesChanged.observe(
            viewLifecycleOwner,
            ImagesObserver(this)
        )
        context?.let { context ->
            val display = activity?.windowManager?.defaultDisplay
            val size = Point()
            display?.getSize(size)
            // Each column gets a third of the screen width left after the margins. Example: (1080
            // - 60) / 3 = 340 px.
            val width = (size.x - resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin_all)) / 3
            adapter = GalleryAdapter(context, width)
            binding.recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)
                )
            )
            // The column count 3 must match the divisor in the width and the spacing decoration.
            binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
            binding.recyclerView.adapter = adapter
        }
        binding.flBannerContainer.loadBannerAd(getString(R.string.admob_banner))
    }

    private fun loadImages() {
        val sortType = sessionLazy.value.sortType
        // The same sortType drives both the sort step and the mapping step.
        val images = q.a.i.e.a.h(LoadImagesCallable(this))
            .d(SortImagesFunction(sortType))
            .d(MapImagesFunction(sortType, this))
        // work on the io scheduler, deliver the result on the main thread
        val disposable = q.a.i.e.a.n_2(images, q.a.k.a.b)
            .e(q.a.f.c.a.a())
            .f(
                ImagesConsumer(this),
                ImagesErrorConsumer
            )
        // The subscription is kept here so onDestroy can dispose it.
        compositeDisposable.b(disposable)
    }

    companion object
}
