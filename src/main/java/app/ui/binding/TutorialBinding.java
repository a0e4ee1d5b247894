/*
 * Gives the tutorial screen fields for its root, URL input, download button, back icon, WebView
 * and the two tooltip groups. The caller passes all twelve views by position. The constructor
 * keeps seven of them and drops the refresh icon, both tooltip images and both tooltip texts. A
 * tooltip is shown or hidden through its Group, which toggles every view it references.
 */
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
 * Holds the tutorial screen's views: a browser page with its WebView and two tooltips. getRoot
 * returns rootView, the outermost view.
 */
public final class TutorialBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FloatingActionButton downloadFab;

  /**
   * The first tooltip's group is the eighth argument and the second's is the ninth, while the
   * tooltip images come in the opposite order.
   */
  public final Group groupFirstTooltip;

  public final Group groupSecondTooltip;

  public final ImageView iconBack;

  public final EditText urlInput;

  public final WebView webView;

  /**
   * urlInput comes second, ahead of the button and icons. The four ImageViews and two Groups sit
   * beside others of their type, so a swapped argument still compiles.
   */
  public TutorialBinding(ConstraintLayout rootView, EditText urlInput,
      FloatingActionButton downloadFab, ImageView imageSecondTooltip, ImageView imageFirstTooltip,
      ImageView iconBack, ImageView iconRefresh, Group groupFirstTooltip,
      Group groupSecondTooltip, TextView secondTooltipText, TextView firstTooltipText, WebView webView) {
    this.rootView = rootView;
    this.downloadFab = downloadFab;
    this.groupFirstTooltip = groupFirstTooltip;
    this.groupSecondTooltip = groupSecondTooltip;
    this.iconBack = iconBack;
    this.urlInput = urlInput;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
