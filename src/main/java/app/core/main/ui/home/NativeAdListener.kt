/*
 * Called by the ads SDK for each native ad it loads; each ad goes straight to the home presenter's
 * view state.
 */
package app.core.main.ui.home

import com.example.savefromNew.browser.home.HomePresenter
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Hands a loaded native ad to the home screen.
 */
class NativeAdListener(private val presenter: HomePresenter) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        presenter.viewState.showNativeAd(ad)
    }
}
