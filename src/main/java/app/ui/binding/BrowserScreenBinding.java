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
 * Holds the tutorial screen's views (fragment_tutorial), including the WebView. getRoot returns
 * rootView, the outermost view.
 */
public final class BrowserScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FloatingActionButton downloadFab;

  public final Group firstTooltipGroup;

  public final Group secondTooltipGroup;

  public final ImageView iconBack;

  public final EditText urlInput;

  public final WebView webView;

  /**
   * The views come in the order of their ids. The four ImageViews and two Groups sit beside others
   * of their type, so a swapped argument still compiles.
   */
  public BrowserScreenBinding(ConstraintLayout rootView, EditText urlInput,
      FloatingActionButton downloadFab, ImageView imgSecondTooltipText, ImageView imgTooltipText,
      ImageView iconBack, ImageView iconRefresh, Group firstTooltipGroup,
      Group secondTooltipGroup, TextView tvSecondTooltipText, TextView tvTooltipText, WebView webView) {
    this.rootView = rootView;
    this.downloadFab = downloadFab;
    this.firstTooltipGroup = firstTooltipGroup;
    this.secondTooltipGroup = secondTooltipGroup;
    this.iconBack = iconBack;
    this.urlInput = urlInput;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
