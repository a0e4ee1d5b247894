package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the info sheet with four option rows.
 */
public final class InfoBinding implements ViewBinding {
    public final View divider;
    public final View divider2;
    public final ImageView icon2;

    public final LinearLayout optionFour;
    public final LinearLayout optionOne;
    public final LinearLayout optionThree;
    public final LinearLayout optionTwo;
    public final ConstraintLayout root;
    public final TextView label1;

    /**
     * Only nine of seventeen views are kept. The second layout, four of five images and three of
     * four text views are dropped.
     */
    public InfoBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, View view, View view2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.root = constraintLayout;
        this.divider = view;
        this.divider2 = view2;
        // icon2 is the third image argument.
        this.icon2 = imageView3;
        // The layouts come as delete, open, pause, share: option two is the share row and option
        // four the open row.
        this.optionOne = linearLayout;
        this.optionTwo = linearLayout4;
        this.optionThree = linearLayout3;
        this.optionFour = linearLayout2;
        this.label1 = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
