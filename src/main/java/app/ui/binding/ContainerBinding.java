/*
 * Holds typed references to a layout whose FrameLayout root hosts a top container and a bottom
 * banner frame, both found by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

public final class ContainerBinding implements ViewBinding {
    public final FrameLayout bottomContainer;
    public final FrameLayout root;
    public final FrameLayout topContainer;

    public ContainerBinding(FrameLayout root, FrameLayout topContainer, FrameLayout bottomContainer) {
        this.root = root;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
    }

    /**
     * Binds the all-files layout: the fragment host on top, the banner frame below it.
     */
    public static ContainerBinding bind(View view) {
        // The cast throws ClassCastException if the view is not a FrameLayout. An id missing from
        // the layout leaves its field null rather than failing here.
        return new ContainerBinding((FrameLayout) view, view.findViewById(R.id.container), view.findViewById(R.id.fl_banner_container));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
