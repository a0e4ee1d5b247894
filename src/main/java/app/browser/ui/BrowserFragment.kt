/*
 * Runs the in-app browser screen with two WebViews: a visible one for browsing and a hidden,
 * JavaScript-enabled one that carries a bridge for parse results. loadPage records the URL, greys
 * out the download button, and passes the link to the presenter; for Facebook hosts it also passes
 * the page HTML. The presenter answers through the BrowserView methods, which show quality choices
 * or errors, open URLs, or load the result page into the hidden WebView. The binding is created in
 * onCreateView and must exist before onViewCreated wires clients and listeners. Interstitial ads
 * are requested up front and again after each showing.
 */
package app.browser.ui

import android.animation.LayoutTransition
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.browser.parser.JavascriptInfoBridge
import app.media.files.BaseMvpFragment
import app.tutorial.player.QualityDialogFragment
import app.ui.binding.WebBrowserBinding
import app.util.loadBannerAd
import app.util.setBackgroundTintColor
import com.example.savefromNew.R
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.example.savefromNew.browser.quality.QualityPresenter
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.mobileads.dfp.adapters.MoPubAdapter
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

class BrowserFragment : BaseMvpFragment(R.layout.fragment_browser), BrowserView {

    companion object {

        private const val RELOAD_DELAY_MILLIS = 2000L

        private val URL_PATTERN = Pattern.compile(
            "((ht|f)tp(s?):\\/\\/|www\\.)"
                    + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                    + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.MULTILINE or Pattern.CASE_INSENSITIVE or Pattern.DOTALL
        )
    }

    /**
     * Returns true only when the back press was used for WebView history. A hidden parent fragment
     * always passes the press on.
     */
    override fun interceptBackPress(): Boolean {
        with(parentFragment) {
            if (this != null && isHidden) return false
        }
        return if (binding.wvContent.canGoBack()) {
            binding.wvContent.goBack()
            // Keeps currentUrl in step with the history entry after moving back.
            currentUrl = binding.wvContent.copyBackForwardList()?.currentItem?.url.orEmpty()
            true
        } else {
            false
        }
    }

    lateinit var binding: WebBrowserBinding

    var interstitialAd: InterstitialAd? = null
    val presenter by moxyPresenter { get<BrowserPresenter>() }

    /**
     * Last URL handed to loadPage or openUrl; empty until the first page.
     */
    var currentUrl = ""
    /**
     * Starts at 0, so the first loadPage always schedules the delayed reload.
     */
    var lastReloadTime = 0L
    val handler = Handler()
    /**
     * Set by openUrl whenever the extracted host contains "facebook".
     */
    var facebookUrl = ""
    private val reloadRunnable = ReloadRunnable(this)

    private val preferences: SharedPreferences by inject()

    /**
     * Decoded once in onCreate so it can be reused without decoding the resource again.
     */
    lateinit var defaultThumbnail: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultThumbnail = BitmapFactory.decodeResource(resources, R.drawable.img_video_default)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebBrowserBinding.bind(
            inflater.inflate(R.layout.fragment_browser, container, false)
        )
        return binding.root
    }

    override fun onDestroy() {
        // onDestroy can run without onCreateView ever having run, so the binding is checked before
        // the WebView is destroyed.
        if (::binding.isInitialized) {
            binding.wvContent.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle so the page's work is paused while the fragment is not in front.
        binding.wvContent.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.wvContent.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.browserLayout.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
        // The hidden WebView needs JavaScript for the script page loaded by loadResultPage. Its
        // bridge is exposed to that page's JavaScript as the global "android".
        binding.wvDownloading.settings.javaScriptEnabled = true
        // Only a debuggable build opens its WebViews to remote debugging.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        binding.wvDownloading.webChromeClient = WebChromeClient()
        binding.wvDownloading.webViewClient = WebViewClient()
        binding.wvDownloading.isVisible = false
        binding.wvDownloading.addJavascriptInterface(
            JavascriptInfoBridge(ParseResultHandler(this)),
            "android"
        )
        with(binding.wvContent) {
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.domStorageEnabled = true
            // Drop the WebView marker from the user agent
            settings.userAgentString = settings.userAgentString.replace("; wv", "")
            webViewClient = BrowserWebViewClient(this@BrowserFragment)
            webChromeClient = BrowserWebChromeClient(this@BrowserFragment)
            setDownloadListener(BrowserDownloadListener(this@BrowserFragment))
        }
        binding.ivBack.setOnClickListener(BackClickListener(this))
        binding.ivHome.setOnClickListener(HomeClickListener(this))
        binding.ivRefresh.setOnClickListener(ReloadClickListener(this))
        binding.fab.setOnClickListener(FabClickListener(this))
        binding.etUrl.setOnEditorActionListener(UrlEditorActionListener(this))
        loadInterstitialAd()
        // A missing argument loads an empty URL.
        val url = arguments?.getString("argument_url").orEmpty()
        binding.wvContent.loadUrl(url)
        binding.flBannerContainer.loadBannerAd(
            getString(R.string.admob_banner)
        )
    }

    fun extractHost(url: String): String {
        val finalUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) "http://$url"
        else url
        return try {
            val parsedUrl = URL(finalUrl)
            parsedUrl.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            url
        }
    }

    fun loadPage(url: String?) {
        // A null URL changes nothing: no state, text or presenter call.
        if (url == null) return
        // Download is disabled until the presenter reports a video for this page.
        setVideoAvailable(false)
        currentUrl = url
        binding.etUrl.setText(url)

        // Any pending reload is cancelled first, so at most one is queued. A new one is scheduled
        // only when more than 120000 ms have passed since the last scheduling, and it runs
        // RELOAD_DELAY_MILLIS later.
        handler.removeCallbacks(reloadRunnable)
        // Post the delayed task at most once every two minutes
        if (System.currentTimeMillis() - lastReloadTime > 2 * 60 * 1000) {
            handler.postDelayed(reloadRunnable, RELOAD_DELAY_MILLIS)
            lastReloadTime = System.currentTimeMillis()
        }
        val host = extractHost(url)
        // Facebook pages are sent with their current DOM serialized as HTML. The callback receives
        // the script's return value JSON-encoded, as evaluateJavascript delivers it. All other
        // hosts are sent with an empty page source.
        if (host.contains("facebook.com")) {
            binding.wvContent.evaluateJavascript(
                "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();"
            ) { pageSource ->
                presenter.onLinkSubmitted(url, pageSource)
            }
        } else {
            presenter.onLinkSubmitted(url, "")
        }
    }

    fun loadInterstitialAd() {
        // The request carries MoPub adapter extras so mediation through that adapter can serve it.
        val admobRequest = AdRequest.Builder().addNetworkExtrasBundle(
            MoPubAdapter::class.java,
            MoPubAdapter.BundleBuilder().build()
        ).build()
        val adId = getString(R.string.admob_interstitial)
        InterstitialAd.load(requireContext(), adId, admobRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load leaves no ad stored, so callers see null.
                    interstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@BrowserFragment.interstitialAd = interstitialAd
                    // Attaching the callback means a showing clears this ad and starts the next
                    // load.
                    interstitialAd.fullScreenContentCallback = AdFullScreenCallback(this@BrowserFragment)
                }
            })
    }

    override fun showDownloads(downloadObjects: List<List<DownloadsManager.DownloadDto>>) {
        // The nested download lists are wrapped in DownloadsData and passed under
        // "argument_download_objects" for the quality dialog.
        QualityDialogFragment().apply {
            arguments = bundleOf("argument_download_objects" to
                    QualityPresenter.DownloadsData(downloadObjects))
        }.show(parentFragmentManager, null)
    }

    override fun showUnsupportedSite() {
        context?.also {
            Toast.makeText(it,
                resources.getString(R.string.savefrom_does_not_support), Toast.LENGTH_SHORT).show()
        }
    }

    override fun openUrl(url: String) {
        // Facebook links are remembered before any trimming, in their original form.
        val host = extractHost(url)
        if (host.contains("facebook")) {
            facebookUrl = url
        }
        var finalUrl = url
        val matcher = URL_PATTERN.matcher(url)
        if (matcher.find()) {
            finalUrl = url.substring(matcher.start(0), matcher.end(0))
        }
        currentUrl = finalUrl
        binding.wvContent.loadUrl(finalUrl)
    }

    override fun setVideoAvailable(available: Boolean) {
        // Availability switches three things together: a green or grey tint, whether the banner
        // shows, and whether the button responds to clicks.
        val color = if (available) R.color.app_green else R.color.app_grey
        binding.fab.setBackgroundTintColor(color)
        binding.flBannerContainer.isVisible = available
        binding.fab.isClickable = available
    }

    override fun close() {
        parentFragmentManager.popBackStack()
    }

    override fun hideProgress() {
        // The work runs on the UI thread, so callers on any thread can reach the views. It does
        // nothing when the fragment has no activity.
        activity?.runOnUiThread(HideProgressRunnable(this))
    }

    override fun showError(message: String) {
        context?.also { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun loadResultPage() {
        // The page loads into the hidden WebView that carries the "android" bridge, not into the
        // visible browser.
        binding.wvDownloading.loadUrl("http://localhost:8080/android_asset/mobile_script.html")
    }

}
