/*
 * Clears the fragment's stored interstitial ad as soon as it is shown and immediately loads the
 * next one; dismissal and failure to show are ignored.
 */
package app.browser.ui

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdFullScreenCallback(private val fragment: BrowserFragment) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        fragment.interstitialAd = null
        fragment.loadInterstitialAd()
    }

    override fun onAdDismissedFullScreenContent() {
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
    }
}
