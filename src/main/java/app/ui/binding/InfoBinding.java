package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the downloads bottom sheet (fragment_dialog_bottom_downloads) with four option
 * rows.
 */
public final class InfoBinding implements ViewBinding {
    public final View dividerOpen;
    public final View dividerPause;
    public final ImageView pauseIcon;

    public final LinearLayout openOption;
    public final LinearLayout deleteOption;
    public final LinearLayout pauseOption;
    public final LinearLayout shareOption;
    public final ConstraintLayout root;
    public final TextView pauseLabel;

    /**
     * Only nine of seventeen views are kept. The second layout, four of five images and three of
     * four text views are dropped.
     */
    public InfoBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, View view, View view2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.root = constraintLayout;
        this.dividerOpen = view;
        this.dividerPause = view2;
        // pauseIcon is the third image argument.
        this.pauseIcon = imageView3;
        // The layouts come as delete, open, pause, share.
        this.deleteOption = linearLayout;
        this.shareOption = linearLayout4;
        this.pauseOption = linearLayout3;
        this.openOption = linearLayout2;
        this.pauseLabel = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
