/*
 * Holds the views of a screen that switches between content and an error state, with the
 * constraint-layout root returned by getRoot. The retry button and the content and error groups
 * are the fields callers toggle or wire up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ErrorScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button retryButton;

  public final FrameLayout contentFrame;

  public final Group groupContent;

  public final Group groupError;

  public final RecyclerView recyclerView;

  /**
   * Note the order: groupContent comes before contentFrame here but after it among the fields.
   * Three Groups-like and TextView runs share types, so arguments passed out of order still
   * compile.
   */
  public ErrorScreenBinding(ConstraintLayout rootView, Button retryButton,
      Group groupContent, FrameLayout contentFrame, Group groupError,
      ProgressBar progressBar, RecyclerView recyclerView,
      TextView urlBodyText, TextView urlHeaderText, TextView urlText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.contentFrame = contentFrame;
    this.groupContent = groupContent;
    this.groupError = groupError;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
