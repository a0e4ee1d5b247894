package app.media.files

import android.content.Context
import androidx.activity.OnBackPressedCallback
import moxy.MvpAppCompatFragment

abstract class BaseMvpFragment(layoutResId: Int) : MvpAppCompatFragment(layoutResId) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with this fragment as owner removes the callback when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // a disabled callback lets the activity handle the back press itself
                    isEnabled = interceptBackPress()
                    if (!isEnabled) {
                        // The callback is disabled first, so this call reaches the next handler
                        // instead of re-entering here.
                        requireActivity().onBackPressed()
                        // Enabled again, so that later back presses reach interceptBackPress.
                        isEnabled = true
                    }
                }
            }
        )
    }

    /**
     * Return true to consume the back press.
     */
    open fun interceptBackPress(): Boolean = false
}
