package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the browser screen's views, including the WebView. getRoot returns rootView, the outermost
 * view.
 */
public final class BrowserScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FloatingActionButton downloadFab;

  public final Group groupLoading;

  public final Group groupWeb;

  public final ImageView iconPaste;

  public final EditText urlInput;

  public final WebView webView;

  /**
   * urlInput comes second, ahead of the button and icons. The four ImageViews and two Groups sit
   * beside others of their type, so a swapped argument still compiles.
   */
  public BrowserScreenBinding(ConstraintLayout rootView, EditText urlInput,
      FloatingActionButton downloadFab, ImageView iconBack, ImageView iconClose,
      ImageView iconPaste, ImageView iconSearch, Group groupLoading,
      Group groupWeb, TextView loadingText, TextView titleText, WebView webView) {
    this.rootView = rootView;
    this.downloadFab = downloadFab;
    this.groupLoading = groupLoading;
    this.groupWeb = groupWeb;
    this.iconPaste = iconPaste;
    this.urlInput = urlInput;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
