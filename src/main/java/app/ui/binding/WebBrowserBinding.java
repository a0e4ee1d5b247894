/*
 * Holds typed references to the in-app browser screen. These are a URL field, back, home and
 * refresh icons, a progress bar, a floating action button, a banner frame, and two WebViews: one
 * for page content and one named for downloading. bind looks each view up by id under the root and
 * passes them by position, so every field depends on the argument order.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class WebBrowserBinding implements ViewBinding {
    public final ImageView ivBack;
    public final ConstraintLayout browserLayout;
    public final ImageView ivHome;
    public final FloatingActionButton fab;

    public final ProgressBar progressBar;
    public final ImageView ivRefresh;
    public final EditText etUrl;
    public final FrameLayout flBannerContainer;
    public final ConstraintLayout root;
    public final WebView wvDownloading;
    public final WebView wvContent;

    /**
     * Positional order matters. The first WebView becomes wvContent and the second becomes
     * wvDownloading.
     */
    public WebBrowserBinding(ConstraintLayout root, ConstraintLayout browserLayout, EditText etUrl, FloatingActionButton fab, FrameLayout flBannerContainer, ImageView ivBack, ImageView ivHome, ImageView ivRefresh, ProgressBar progressBar, WebView wvContent, WebView wvDownloading) {
        // The fields are declared in a different order from the one used here. Only the parameter
        // order ties each view to its field.
        this.root = root;
        this.browserLayout = browserLayout;
        this.etUrl = etUrl;
        this.fab = fab;
        this.flBannerContainer = flBannerContainer;
        this.ivBack = ivBack;
        this.ivHome = ivHome;
        this.ivRefresh = ivRefresh;
        this.progressBar = progressBar;
        this.wvContent = wvContent;
        this.wvDownloading = wvDownloading;
    }

    /**
     * Binds fragment_browser's views (root ConstraintLayout) by their ids.
     */
    public static WebBrowserBinding bind(View view) {
        // The root cast throws ClassCastException for any view that is not a ConstraintLayout.
        // wv_content and wv_downloading are both WebViews, so swapping the last two arguments
        // would still compile.
        return new WebBrowserBinding((ConstraintLayout) view, view.findViewById(R.id.browser_layout),
                view.findViewById(R.id.et_url), view.findViewById(R.id.fab),
                view.findViewById(R.id.fl_banner_container), view.findViewById(R.id.iv_back),
                view.findViewById(R.id.iv_home), view.findViewById(R.id.iv_refresh),
                view.findViewById(R.id.progress_bar), view.findViewById(R.id.wv_content),
                view.findViewById(R.id.wv_downloading));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
