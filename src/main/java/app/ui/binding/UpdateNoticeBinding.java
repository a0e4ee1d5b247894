/*
 * Holds the update notice's button, its info and progress layouts, the progress bar and one status
 * text, all passed in by the caller in constructor order. getRoot returns the outer
 * ConstraintLayout. The two LinearLayouts share a type, so the first argument becomes infoLayout
 * and the second becomes progressLayout purely by position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the update notice layout.
 */
public final class UpdateNoticeBinding implements ViewBinding {
    public final Button button;
    public final LinearLayout infoLayout;
    public final ProgressBar progressBar;
    public final LinearLayout progressLayout;
    public final ConstraintLayout root;
    public final TextView statusText;

    /**
     * Only six of the nine views are kept. statusText comes from the second text view, and the
     * first, third and fourth text views are dropped.
     */
    public UpdateNoticeBinding(ConstraintLayout constraintLayout, Button button2, LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar2, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.root = constraintLayout;
        this.button = button2;
        this.infoLayout = linearLayout;
        this.progressLayout = linearLayout2;
        this.progressBar = progressBar2;
        this.statusText = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
