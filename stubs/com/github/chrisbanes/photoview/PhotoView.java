// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView 2.3, served only by JitPack):
// an ImageView that shows the image; the pinch-zoom gestures are left out.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Unlike PhotoView, no constructor takes a default style.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
