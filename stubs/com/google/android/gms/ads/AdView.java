// Stand-in for play-services-ads' AdView (not served by Maven Central): a banner slot that stays
// empty, since no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only logs; the library would fetch a banner and show it.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + adUnitId + ": " + LoadAdError.NO_FILL);
    }
}
