/*
 * Holds typed references to a results list screen laid out like ListBinding's, plus a retry
 * button. The other references are the ConstraintLayout root, a frame container, two visibility
 * groups named for the empty and list states, and the RecyclerView.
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

public final class ResultsBinding implements ViewBinding {
    public final FrameLayout container;
    public final Group emptyGroup;

    public final Group listGroup;
    public final Button retryButton;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    /**
     * The retry button comes second, right after the root. The progress bar and the three text
     * views fill their positions but are dropped.
     */
    public ResultsBinding(ConstraintLayout root, Button retryButton, FrameLayout container, Group emptyGroup, Group listGroup, ProgressBar progressBar, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3) {
        this.root = root;
        this.retryButton = retryButton;
        this.container = container;
        this.emptyGroup = emptyGroup;
        this.listGroup = listGroup;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
