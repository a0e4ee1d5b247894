/*
 * Shows device images in a three-column grid. They reload on every resume and again whenever
 * App.filesChanged emits to ImagesObserver. loadImages runs LoadImagesCallable on the io
 * scheduler, then SortImagesFunction and MapImagesFunction with the current sort type.
 * ImagesConsumer receives the result on the main thread, and ImagesErrorConsumer receives any
 * failure. Each load's subscription goes into compositeDisposable, which onDestroy disposes.
 */
package app.images

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.util.loadBannerAd
import app.ui.grid.GridSpacingDecoration
import app.filebrowser.SortPreferences
import app.databinding.FragmentImagesBinding
import app.gallery.adapter.GalleryAdapter
import com.example.savefromNew.App
import com.example.savefromNew.R
import by.kirich1409.viewbindingdelegate.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

class ImagesFragment : Fragment() {
    /**
     * The binding is bound to the fragment's view, so it can be used only while that view exists.
     */
    private val binding by viewBinding { fragment: Fragment ->
        FragmentImagesBinding.bind(fragment.requireView())
    }
    /**
     * The sort type is read at the start of each load, so a changed sort order takes effect on the
     * next reload.
     */
    private val sortPreferencesLazy = inject<SortPreferences>()
    internal lateinit var adapter: GalleryAdapter

    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    /**
     * After dispose, the CompositeDisposable also disposes any subscription added later, so loads
     * that start after this point deliver nothing.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * onViewCreated runs before the first onResume, so adapter is already assigned when loadImages
     * first runs.
     */
    override fun onResume() {
        super.onResume()
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the observer is tied to viewLifecycleOwner, it stops receiving changes when the
        // view is destroyed.
        App.filesChanged.observe(
            viewLifecycleOwner,
            ImagesObserver(this)
        )
        context?.let { context ->
            val display = activity?.windowManager?.defaultDisplay
            val size = Point()
            display?.getSize(size)
            // The cell width is one third of the screen width left after the margins, using
            // integer division. For example, (1080 - 60) / 3 = 340 px.
            val width = (size.x - resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin_all)) / 3
            adapter = GalleryAdapter(context, width)
            // The decoration needs the same span count of 3 as the GridLayoutManager to place the
            // gaps correctly.
            binding.recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)
                )
            )
            binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
            binding.recyclerView.adapter = adapter
        }
        binding.flBannerContainer.loadBannerAd(getString(R.string.admob_banner))
    }

    fun loadImages() {
        val sortType = sortPreferencesLazy.value.sortType
        val images = Single.fromCallable(LoadImagesCallable(this))
            .map(SortImagesFunction(sortType))
            .map(MapImagesFunction(sortType, this))
        // work on the io scheduler, deliver the result on the main thread
        val disposable = images.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ImagesConsumer(this),
                ImagesErrorConsumer
            )
        compositeDisposable.add(disposable)
    }

    companion object
}
