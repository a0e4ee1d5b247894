/*
 * Shows one image in a zoomable PhotoView. The image uri is read from the "argument_uri" argument
 * in onCreate, and Glide loads it once the view exists. The delete button gets a
 * DeleteClickListener that holds this fragment.
 */
package app.images

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.example.savefromNew.R
import com.github.chrisbanes.photoview.PhotoView

class ImagePageFragment : Fragment() {
    private var imageUri: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, imageUri stays null and nothing is read.
        arguments?.let { bundle ->
            imageUri = bundle.getString("argument_uri")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_view_pager_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.delete).setOnClickListener(DeleteClickListener(this))
        try {
            val imageView = view.findViewById<PhotoView>(R.id.image_view_image)
            Glide.with(this).load(imageUri).into(imageView)
        } catch (e: Exception) {
            // a failed image load is ignored
        }
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
