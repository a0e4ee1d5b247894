// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates, not served by
// Maven Central): the frame a native ad is shown in. It stays empty, since no ad ever loads.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    /**
     * Reads no template attribute and inflates no layout, unlike the library.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to show: no ad ever loads. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
