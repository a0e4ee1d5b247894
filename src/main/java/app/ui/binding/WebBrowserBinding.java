package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View holder for the browser layout. Every constructor argument is kept.
 */
public final class WebBrowserBinding implements ViewBinding {
    public final ImageView backButton;
    public final ConstraintLayout browserLayout;
    public final ImageView forwardButton;
    public final FloatingActionButton fab;

    public final ProgressBar progressBar;
    public final ImageView reloadButton;
    public final EditText urlEdit;
    public final FrameLayout webContainer;
    public final ConstraintLayout root;
    public final WebView secondWebView;
    public final WebView webView;

    /**
     * Positional order matters. The first WebView becomes webView and the second becomes
     * secondWebView.
     */
    public WebBrowserBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, EditText editText, FloatingActionButton floatingActionButton, FrameLayout frameLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ProgressBar progressBar2, WebView webView2, WebView webView3) {
        this.root = constraintLayout;
        // browserLayout is the second ConstraintLayout, separate from root.
        this.browserLayout = constraintLayout2;
        this.urlEdit = editText;
        this.fab = floatingActionButton;
        this.webContainer = frameLayout;
        this.backButton = imageView;
        this.forwardButton = imageView2;
        this.reloadButton = imageView3;
        this.progressBar = progressBar2;
        this.webView = webView2;
        this.secondWebView = webView3;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
