/*
 * Small classes connect the browser screen's WebView, buttons, address field and posted tasks to
 * the fragment that creates them. Each keeps that fragment and acts through its binding, its
 * activity or its presenter. Both download paths end in a showDownloads call that takes a list of
 * groups.
 */
package app.browser.ui

import android.view.KeyEvent
import android.view.View
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.example.savefromNew.common.service.downloads.DownloadsManager

/* Clients, listeners and runnables of the browser screen. */

/** Shows the page's load progress while it is below 100. */
class BrowserWebChromeClient(private val fragment: BrowserFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        fragment.binding.progressBar.progress = newProgress
        // At 100 the bar hides, and below it the bar stays shown; for example, 45 shows the bar at
        // 45 percent.
        fragment.binding.progressBar.isVisible = newProgress < 100
    }
}

/** A link the page serves as a file is offered in the quality dialog as one download. */
class BrowserDownloadListener(private val fragment: BrowserFragment) : DownloadListener {
    override fun onDownloadStart(
        url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long
    ) {
        // Guesses the name from the URL, Content-Disposition and MIME type. For example,
        // "clip.MP4" splits into name "clip" and extension "mp4", and a name with no dot keeps the
        // whole name with an empty extension.
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val download = DownloadsManager.DownloadDto(
            url, fragment.extractHost(url), fileName.substringBeforeLast('.'),
            fileName.substringAfterLast('.', "").lowercase(), "", true, false
        )
        // Wrapped as one group holding one item, the same group-list shape the dialog takes.
        fragment.showDownloads(listOf(listOf(download)))
    }
}

/** Back arrow: the same as the back key (the page's history first, then the home screen). */
class BackClickListener(private val fragment: BrowserFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.requireActivity().onBackPressed()
}

/** Home icon: closes the browser screens and returns to the home screen. */
class HomeClickListener(private val fragment: BrowserFragment) : View.OnClickListener {
    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent fragment manager's
     * back stack.
     */
    override fun onClick(v: View) =
        fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

class ReloadClickListener(private val fragment: BrowserFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.binding.wvContent.reload()
}

/** Download button: shows the interstitial, if one is loaded, and the quality dialog. */
class FabClickListener(private val fragment: BrowserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Null when no interstitial has been loaded, and then the dialog opens without one.
        fragment.interstitialAd?.show(fragment.requireActivity())
        fragment.presenter.viewState.showDownloads(fragment.presenter.downloadGroups)
    }
}

/** The keyboard's action key opens the URL typed in the address field. */
class UrlEditorActionListener(private val fragment: BrowserFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        fragment.openUrl(v.text.toString())
        // Returning true marks the action as handled for every action id, so the TextView skips
        // its own handling.
        return true
    }
}

class ReloadRunnable(private val fragment: BrowserFragment) : Runnable {
    override fun run() = fragment.binding.wvContent.reload()
}

class HideProgressRunnable(private val fragment: BrowserFragment) : Runnable {
    override fun run() {
        fragment.binding.progressBar.isVisible = false
    }
}
