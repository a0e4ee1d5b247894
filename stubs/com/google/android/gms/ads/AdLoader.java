// Stand-in for play-services-ads' AdLoader (not served by Maven Central): native ad requests that
// never deliver an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;

    private AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs; the library would request an ad for the listener.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "native " + adUnitId + ": " + LoadAdError.NO_FILL);
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * The listener is ignored.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId);
        }
    }
}
