// Stand-in for play-services-ads' LoadAdError (not served by Maven Central): why no ad loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The only outcome of a load here: there is no ad service. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No ad service in this build", "com.google.android.gms.ads");

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
