/*
 * Binds the list screen, whose root is a LinearLayout holding an action button, a list container,
 * a recycler view and a toolbar. Callers either pass the views to the constructor or let bind look
 * them up in the inflated root. getRoot then returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

public final class ListScreenBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button actionButton;

  public final LinearLayout listContainer;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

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

  /**
   * Binds the list screen layout; a missing view throws with its resource name.
   */
  public static ListScreenBinding bind(View rootView) {
    // id is reassigned before each lookup, so when a lookup fails it still holds the id that was
    // being looked up.
    int id = R.id.action_button;
    Button actionButton = rootView.findViewById(id);
    if (actionButton != null) {
      id = R.id.list_container;
      LinearLayout listContainer = rootView.findViewById(id);
      // The nested checks stop at the first missing view. If recycler_view is absent, the toolbar
      // is never searched, and id is R.id.recycler_view when the exception is built.
      if (listContainer != null) {
        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView != null) {
          id = R.id.toolbar;
          Toolbar toolbar = rootView.findViewById(id);
          if (toolbar != null) {
            // The root itself must be a LinearLayout. Otherwise this cast throws
            // ClassCastException, even after all four views were found.
            return new ListScreenBinding((LinearLayout) rootView, actionButton, listContainer, recyclerView, toolbar);
          }
        }
      }
    }
    // Reached only when a lookup returned null. The message resolves the id to its resource name.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
