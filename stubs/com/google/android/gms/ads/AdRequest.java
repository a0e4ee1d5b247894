// Stand-in for com.google.android.gms:play-services-ads (not served by Maven Central): an ad
// request; its mediation extras are accepted, and no ad is ever served for it.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The extras are dropped, not kept.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
