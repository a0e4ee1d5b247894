/*
 * Holds the views of the downloads screen, with the constraint-layout root returned by getRoot. It
 * keeps the clear button, the content frame, the empty icon, the recycler view and three groups as
 * fields. Callers toggle the clear, empty and list groups to switch between screen states.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DownloadsScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button clearButton;

  public final FrameLayout contentFrame;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call shows
   * or hides a whole block.
   */
  public final Group groupClear;

  public final Group groupEmpty;

  public final Group groupList;

  public final ImageView iconEmpty;

  public final RecyclerView recyclerView;

  /**
   * Takes views that were already found; it does no lookup and no null checks. Several arguments
   * share a type, such as the three Groups and the two ImageViews, so swapped arguments compile
   * and bind the wrong view.
   */
  public DownloadsScreenBinding(ConstraintLayout rootView,
      Button clearButton, FrameLayout contentFrame, ImageView imageView,
      ImageView iconEmpty, Group groupClear, Group groupEmpty,
      ProgressBar progressBar, RecyclerView recyclerView, Group groupList,
      TextView emptyText, TextView itemPathText,
      TextView itemSubtitleText, TextView itemTitleText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.contentFrame = contentFrame;
    this.groupClear = groupClear;
    this.groupEmpty = groupEmpty;
    this.groupList = groupList;
    this.iconEmpty = iconEmpty;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
