// Stand-in for play-services-ads' NativeAd (not served by Maven Central): no instance is ever made,
// since no ad loads.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
