/*
 * Sends every WebView navigation through loadUrl, loads pages reached through history updates, and
 * passes each fully loaded URL to the fragment. doUpdateVisitedHistory and onPageFinished share
 * lastUrl, so a URL that is already loaded is not loaded again. onPageStarted clears the video
 * flag before each page.
 */
package app.browser.ui

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BrowserWebViewClient(val browserFragment: BrowserFragment) : WebViewClient() {
    var lastUrl = ""

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        view.loadUrl(request.url.toString())
        return true // loaded above, so the WebView does not load the request a second time
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        // these pages are not reloaded
        val urlPath = url.toString()
        if (urlPath.contains("api.twitter.com/oauth")) return
        if (urlPath.contains("instagram.com/fxcal/disclosure")) return
        if (urlPath.contains("instagram.com/accounts")) return
        if (urlPath.contains("tiktok.com/signup")) return
        if (url.startsWith("https://accounts.google.com")) return
        if (url.contains("facebook.com/login")) return
        if (isReload) return

        // Only a URL that differs from lastUrl is loaded. onPageFinished sets lastUrl to the
        // loaded URL, so a finished page's own history update does not reload it.
        if (lastUrl != url) {
            lastUrl = url
            view.loadUrl(url)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        browserFragment.setVideoAvailable(false)
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Below 100 the page is still loading, so nothing is passed on yet.
        if (view.progress == 100) {
            lastUrl = view.url ?: ""
            // A pending facebookUrl opens once, after the Facebook home page is reached. It is
            // then cleared, so later home loads go to loadPage.
            if (url.contains("facebook.com/home.php")
                    && browserFragment.facebookUrl.isNotEmpty()) {
                view.stopLoading()
                view.loadUrl(browserFragment.facebookUrl)
                browserFragment.facebookUrl = ""
            } else {
                browserFragment.loadPage(url)
            }
        }
    }
}
