/*
 * Drives the home screen. On first attach it shows a link passed in the arguments or offers a URL
 * found on the clipboard, hides bookmarks when isWebStore holds, applies the stored tutorial
 * visibility and requests a native ad. Icon clicks are debounced, mapped to fixed site URLs and
 * logged. loadUrl turns typed input into a URL or a Google search before the view shows it.
 */
package com.example.savefromNew.browser.home

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import app.analytics.AnalyticsManager
import app.filebrowser.isWebStore
import app.util.getSiteCode
import app.home.ui.HomeView
import app.core.main.ui.home.NativeAdListener
import com.example.savefromNew.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.mopub.mobileads.dfp.adapters.MoPubAdapter
import moxy.MvpPresenter

class HomePresenter (private val context: Context,
                      private val arguments: Bundle,
                      private val preferences: SharedPreferences,
                      private val analyticsManager: AnalyticsManager) : MvpPresenter<HomeView>() {

    /**
     * Time in ms of the last accepted icon click; starting at 0 lets the first click through.
     */
    private var lastClickTime = 0.toLong()

    override fun onFirstViewAttach() {
        val sharedLink = arguments.getString("argument_shared_link")
        // An empty shared link counts as absent here. It still reaches showSearchResults below,
        // because that check tests only for null.
        if (sharedLink == null || sharedLink.isEmpty()) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipDescription = clipboard.primaryClipDescription
            val clipboardText = if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first clip item is read. A null text becomes "null" through toString,
                // which fails the prefix check, so no dialog appears.
                clipboard.primaryClip?.getItemAt(0)?.text.toString()
            } else {
                ""
            }

            if (clipboardText.startsWith("http://") || clipboardText.startsWith("https://")) {
                viewState.showClipboardDialog(clipboardText)
            }
        }

        if (sharedLink != null) {
            viewState.showSearchResults(sharedLink)
        }

        if (isWebStore()) {
            viewState.hideBookmarks()
        }

        val isTutorialVisible = preferences.getBoolean("pref_tutorial_visible", true)
        viewState.setTutorialVisible(isTutorialVisible)


        val builder = AdRequest.Builder()
        // Attaches MoPub network extras so that adapter receives its bundle with the request.
        builder.addNetworkExtrasBundle(MoPubAdapter::class.java, MoPubAdapter.BundleBuilder().build())

        val request = builder.build()
        val adUnitId = context.getString(R.string.admob_native)
        // NativeAdListener is built with this presenter and handles the loaded ad; a new request
        // is made on each first attach.
        AdLoader.Builder (context, adUnitId).forNativeAd(NativeAdListener(this)).build().loadAd(request)
    }

    fun onIconClicked(clickedViewId: Int) {
        if (!isClickAllowed()) {
            return
        }

        // Any other view id returns here, so nothing is shown or logged.
        val link = when(clickedViewId) {
            R.id.ll_instagram -> "https://instagram.com"
            R.id.ll_twitter -> "https://twitter.com"
            R.id.ll_facebook -> "https://m.facebook.com"
            R.id.ll_youtube -> "https://youtube.com"
            R.id.ll_vimeo -> "https://vimeo.com"
            else -> return
        }

        viewState.showSearchResults(link)
        // Logs the host of the fixed link, e.g. "m.facebook.com" for the Facebook icon, passed
        // through getSiteCode.
        analyticsManager.logEvent(R.string.event_main_screen_icons_click, mapOf("domain" to Uri.parse(link).host.orEmpty().getSiteCode()))
    }

    // ignores clicks that follow the previous one within 200 ms
    private fun isClickAllowed(): Boolean {
        // Timing is measured from the last accepted click, because rejected clicks leave
        // lastClickTime unchanged. With lastClickTime 1000, a click at 1150 is rejected and one at
        // 1201 passes.
        return if (System.currentTimeMillis() - lastClickTime > 200) {
            lastClickTime = System.currentTimeMillis()
            true
        } else{
            false
        }
    }

    fun loadUrl(url: String) {
        @Suppress("NAME_SHADOWING") var url = url

        if (!url.startsWith("http")) {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                url = "http://$url"
            } else {
                url = "https://google.com/search?q=${Uri.encode(url)}"
            }
        }

        viewState.hideKeyboard()
        viewState.showSearchResults(url)
        viewState.clearUrlInput()
    }


}
