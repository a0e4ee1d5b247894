/*
 * Runs the home screen, with a URL field, site shortcuts, a toolbar menu, a tutorial link,
 * bookmark rows and a native-ad slot, and implements HomeView so the presenter can drive it. moxy
 * keeps the presenter, which is resolved from Koin with the fragment's arguments. Pasted text goes
 * straight to presenter.loadUrl, and other input goes through listener objects that hold the
 * fragment. The browser and tutorial screens are stacked in a child container, and
 * interceptBackPress pops that child stack first. A binding factory finds every listed view ID.
 */
package app.home.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.browser.ui.BrowserFragment
import app.media.files.BaseMvpFragment
import app.settings.dialog.SettingsDialog
import app.tutorial.TutorialFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.home.HomePresenter
import com.example.savefromNew.databinding.FragmentHomeBinding
import com.google.android.gms.ads.nativead.NativeAd
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoin

/**
 * Домашняя страница.
 */

class HomeFragment : BaseMvpFragment(R.layout.fragment_home), HomeView {

    /**
     * Returns true only when the press was used here, meaning the fragment is visible and one
     * child back-stack entry was popped. A hidden fragment never takes the press.
     */
    override fun interceptBackPress(): Boolean {
        return if (isHidden) false
        else {
            val hasChildren = childFragmentManager.backStackEntryCount > 0
            if (hasChildren) {
                childFragmentManager.popBackStack()
                true
            } else false
        }
    }

    /* Lifecycle */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears any navigation icon and inflates the menu before the item listener is set.
        binding.toolbar.apply {
            navigationIcon = null
            inflateMenu(R.menu.menu_home)
            setOnMenuItemClickListener(MenuItemClickListener(this@HomeFragment))
        }
        binding.etUrl.apply {
            setPasteListener { presenter.loadUrl(it) }
            setOnEditorActionListener(EditorActionListener(this@HomeFragment))
        }
        // Each shortcut gets its own listener instance, each built from this fragment.
        binding.llYoutube.setOnClickListener(HomeShortcutClickListener(this))
        binding.llFacebook.setOnClickListener(HomeShortcutClickListener(this))
        binding.llInstagram.setOnClickListener(HomeShortcutClickListener(this))
        binding.llVimeo.setOnClickListener(HomeShortcutClickListener(this))
        binding.llTwitter.setOnClickListener(HomeShortcutClickListener(this))
        binding.tvTutorial.setOnClickListener(TutorialClickListener(this))
    }

    /* Load URL */

    override fun clearUrlInput() {
        binding.etUrl.setText("")
    }

    /**
     * The literal key equals the string held in ClipboardDialogFragment.ARGUMENT_URL. The
     * back-stack entry is what interceptBackPress later pops, and the same slide animations are
     * used for enter, exit and their pop versions.
     */
    override fun showSearchResults(url: String) {
        BrowserFragment().apply {
            arguments = bundleOf("argument_url" to url)
        }.let {
            childFragmentManager.commit {
                setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
                replace(R.id.child_fragment_container, it)
                addToBackStack(null)
            }
        }
    }

    override fun showClipboardDialog(url: String) {
        // The dialog goes on the child fragment manager, with no tag.
        ClipboardDialogFragment.newInstance(url).show(childFragmentManager, null)
    }

    /* Tutorial */

    override fun showTutorial() {
        childFragmentManager.commit {
            setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
            // Replaces whatever child is showing, such as the browser, which stays on the back
            // stack. The tag lets the fragment be found by tag.
            replace(R.id.child_fragment_container, TutorialFragment(), "TUTORIAL_TAG")
            addToBackStack(null)
        }
    }

    override fun setTutorialVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden link takes no layout space.
        binding.tvTutorial.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /* Bookmarks */

    override fun hideBookmarks() {
        binding.llBookmarksTop.visibility = View.GONE
        binding.llBookmarksBottom.visibility = View.GONE
    }

    /* Popups */

    override fun showSettingsDialog() {
        // Unlike the clipboard dialog, this one goes on the parent fragment manager.
        SettingsDialog().show(parentFragmentManager, null)
    }

    /**
     * Does nothing when the fragment has no activity or no view holds focus, and the hide call
     * passes no flags.
     */
    override fun hideKeyboard() {
        activity?.run {
            currentFocus?.let {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * This is the only place the ad view is made visible.
     */
    override fun showNativeAd(ad: NativeAd) {
        binding.templateView.apply {
            visibility = View.VISIBLE
            setNativeAd(ad)
        }
    }

    /* Presenter */

    val presenter: HomePresenter by moxyPresenter {
        // The lambda runs only when moxy needs a new presenter. HomeArgumentsProvider passes the
        // fragment's arguments to the definition.
        getKoin()
            .get(HomePresenter::class, null, HomeArgumentsProvider(this)) as HomePresenter
    }

    /* Binding */

    private val bindingProperty = viewBinding(HomeBindingFactory())

    /**
     * Valid only while the view exists, since the factory calls requireView.
     */
    private val binding: FragmentHomeBinding
        get() = bindingProperty.getValue(this, HomeFragment::binding) as FragmentHomeBinding

    private class HomeBindingFactory : (Fragment) -> FragmentHomeBinding {
        override fun invoke(fragment: Fragment): FragmentHomeBinding {
            fragment.requireView().run {
                // Fails with the resource name of the first missing view
                fun <T : View> required(id: Int): T = findViewById<T>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
                // The root must be a ConstraintLayout, and the IDs must follow the parameter order
                // of the FragmentHomeBinding constructor.
                return FragmentHomeBinding(
                    this as ConstraintLayout,
                    required(R.id.child_fragment_container),
                    required(R.id.et_url),
                    required(R.id.ll_bookmarks_bottom),
                    required(R.id.ll_bookmarks_top),
                    required(R.id.ll_facebook),
                    required(R.id.ll_instagram),
                    required(R.id.ll_twitter),
                    required(R.id.ll_vimeo),
                    required(R.id.ll_youtube),
                    required(R.id.template_view),
                    required(R.id.toolbar),
                    required(R.id.tv_home_facebook),
                    required(R.id.tv_home_instagramm),
                    required(R.id.tv_home_search_title),
                    required(R.id.tv_home_title_first),
                    required(R.id.tv_home_title_second),
                    required(R.id.tv_home_twitter),
                    required(R.id.tv_home_vimeo),
                    required(R.id.tv_home_youtube),
                    required(R.id.tv_tutorial)
                )
            }
        }
    }
}
