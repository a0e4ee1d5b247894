// Stand-in for the MoPub mediation adapter for AdMob (com.google.ads.mediation:mopub, not served by
// Maven Central): the adapter class that names the extras in an AdRequest, and its extras builder.
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

public class MoPubAdapter {
    public static class BundleBuilder {
        public Bundle build() {
            return new Bundle();
        }
    }
}
