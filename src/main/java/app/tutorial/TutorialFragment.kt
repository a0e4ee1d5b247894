/*
 * Runs a tutorial screen with a web page, a URL field and a download button, as the Moxy view of a
 * presenter obtained from Koin. Clicks on back and on the button go to the presenter. The
 * presenter drives the screen back through the TutorialView methods, which load the URL, switch
 * tooltips and enable the button. The button is enabled once the page reports full load progress.
 * A finished-badge count is kept in the host activity's preferences and shown on the storage tab.
 */
package app.tutorial

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.ui.binding.TutorialBinding
import app.util.setBackgroundTintColor
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import com.example.savefromNew.main.MainActivity
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class TutorialFragment : MvpAppCompatFragment(R.layout.fragment_tutorial), TutorialView {

    private val binding: TutorialBinding by viewBinding(TutorialBindingFactory)

    /**
     * Moxy owns the presenter's lifetime, and Koin's get() supplies the instance when Moxy first
     * needs one.
     */
    private val presenter: TutorialPresenter by moxyPresenter {
        get()
    }

    /**
     * This does nothing when the host is not a MainActivity.
     */
    override fun incrementFinishedBadge() {
        (activity as? MainActivity)?.let {
            val preferences = it.preferences
            // A missing key counts as 0. For example, a stored 2 is written back as 3 and the
            // badge shows 3.
            val badgesCount = preferences.getInt(FINISHED_BADGES_KEY, 0)
            preferences.edit().apply {
                // apply() writes asynchronously, so the badge below uses the computed value rather
                // than reading it back.
                putInt(FINISHED_BADGES_KEY, badgesCount + 1).apply()
            }
            it.setNavBadge(R.id.navigation_storage, badgesCount + 1)
        }
    }

    override fun showSecondTooltip() {
        // The button is hidden while the second tooltip is shown.
        binding.downloadFab.isGone = true
        binding.groupSecondTooltip.isVisible = true
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.iconBack.setOnClickListener {
            presenter.onBackClicked()
        }
        binding.downloadFab.setOnClickListener {
            // This sends whatever the field currently holds, which may differ from the page the
            // web view loaded.
            presenter.fabClicked(binding.urlInput.text.toString())
        }
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // onPageFinished can fire before loading is complete, so the button is enabled
                    // only at 100. The call goes through viewState so Moxy records it and replays
                    // it to a reattached view.
                    if (view.progress == 100) {
                        presenter.viewState.setFabEnabled(true)
                    }
                }
            }
        }
    }

    override fun showUrl(url: String) {
        binding.urlInput.setText(url)
        binding.webView.loadUrl(url)
    }

    override fun setFabEnabled(enabled: Boolean) {
        // When disabled, the button turns grey and ignores clicks, and the first tooltip is hidden
        // with it.
        val color = if (enabled) R.color.app_green else R.color.app_grey
        binding.downloadFab.setBackgroundTintColor(color)
        binding.downloadFab.isClickable = enabled
        binding.groupFirstTooltip.isVisible = enabled
    }

    companion object {

        /**
         * The stored count lives under this name, so changing it restarts the count from 0.
         */
        private const val FINISHED_BADGES_KEY = "shared_prefs_finished_files_badges"

        private object TutorialBindingFactory : (Fragment) -> TutorialBinding {
            override fun invoke(fragment: Fragment): TutorialBinding {
                val view = fragment.requireView()
                // As in the settings dialog, the order must match the constructor, and any missing
                // id throws with its resource name.
                return TutorialBinding(
                    view as ConstraintLayout,
                    view.findRequiredView(R.id.et_url),
                    view.findRequiredView(R.id.fab),
                    view.findRequiredView(R.id.img_second_tooltip_text),
                    view.findRequiredView(R.id.img_tooltip_text),
                    view.findRequiredView(R.id.iv_back),
                    view.findRequiredView(R.id.iv_refresh),
                    view.findRequiredView(R.id.rl_first_tooltip),
                    view.findRequiredView(R.id.rl_second_tooltip),
                    view.findRequiredView(R.id.tv_second_tooltip_text),
                    view.findRequiredView(R.id.tv_tooltip_text),
                    view.findRequiredView(R.id.web_view)
                )
            }
        }
    }
}

// A missing view fails with the name of its resource id
private fun <T : View> View.findRequiredView(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
