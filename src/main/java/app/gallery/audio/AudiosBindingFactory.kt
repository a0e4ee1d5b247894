/*
 * Builds the audio tab's FragmentAudiosBinding from a fragment's current root view, making a new
 * binding object on every call.
 */
package app.gallery.audio

import androidx.fragment.app.Fragment
import com.example.savefromNew.databinding.FragmentAudiosBinding

/**
 * Binds to the view inflated in onCreateView; requireView throws before that view exists or after
 * it is destroyed.
 */
class AudiosBindingFactory : (Fragment) -> FragmentAudiosBinding {

    override fun invoke(fragment: Fragment): FragmentAudiosBinding {
        return FragmentAudiosBinding.bind(fragment.requireView())
    }
}
