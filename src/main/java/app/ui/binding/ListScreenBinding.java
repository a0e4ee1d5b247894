package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the list screen's views. getRoot returns rootView, the outermost view, which callers
 * attach or set as content.
 */
public final class ListScreenBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button actionButton;

  public final LinearLayout listContainer;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /**
   * Every reference is stored as passed, with no null checks.
   */
  public ListScreenBinding(LinearLayout rootView, Button actionButton,
      LinearLayout listContainer, RecyclerView recyclerView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
