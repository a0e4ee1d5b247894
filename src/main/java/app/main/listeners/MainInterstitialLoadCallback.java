/*
 * Shows an interstitial ad on MainActivity as soon as it finishes loading; load failures go to the
 * base callback and are not handled here.
 */
package app.main.listeners;

import com.example.savefromNew.main.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public MainInterstitialLoadCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ad.show(activity);
    }
}
