// Stand-in for play-services-ads' AdSize (not served by Maven Central).
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * No width or height, unlike the library.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
