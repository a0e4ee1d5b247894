/*
 * Holds the views of a screen that switches between a loading state and content, with the
 * constraint-layout root returned by getRoot. Callers toggle groupLoading and groupContent and
 * fill the recycler view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ProgressScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout contentFrame;

  public final Group groupContent;

  public final Group groupLoading;

  public final RecyclerView recyclerView;

  /**
   * groupContent and groupLoading are adjacent Group parameters, so swapping them compiles but
   * toggles the wrong state.
   */
  public ProgressScreenBinding(ConstraintLayout rootView, FrameLayout contentFrame,
      Group groupContent, Group groupLoading, ProgressBar progressBar,
      RecyclerView recyclerView, TextView loadingInfoHeaderText,
      TextView loadingInfoText, TextView timeText) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.groupContent = groupContent;
    this.groupLoading = groupLoading;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
