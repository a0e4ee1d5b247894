package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * View holder for the player controls. The root is a plain View, not a layout.
 */
public final class ControllerBinding implements ViewBinding {
    public final View bottomDivider;
    public final ConstraintLayout controlsLayout;
    public final ImageButton forwardButton;
    public final ImageButton fullscreenButton;
    public final ImageButton lockButton;
    public final View root;
    public final ImageButton rewindButton;
    public final ImageButton settingsButton;
    public final TextView timeText;
    public final ImageView thumbnailView;

    /**
     * Seventeen positional arguments. The time bar, both linear layouts, two text views and two
     * image buttons are accepted but not kept.
     */
    public ControllerBinding(View view,
                             ConstraintLayout constraintLayout,
                             TextView textView,
                             ImageButton imageButton,
                             ImageButton imageButton2,
                             ImageButton imageButton3,
                             ImageButton imageButton4,
                             TextView textView2, ImageButton imageButton5,
                             DefaultTimeBar defaultTimeBar, ImageButton imageButton6,
                             ImageView imageView, ImageButton imageButton7,
                             LinearLayout linearLayout, LinearLayout linearLayout2,
                             TextView textView3, View view2) {
        this.root = view;
        this.controlsLayout = constraintLayout;
        this.rewindButton = imageButton;
        this.forwardButton = imageButton2;
        // settingsButton is the fifth image button, because the third and fourth are skipped.
        this.settingsButton = imageButton5;
        this.fullscreenButton = imageButton6;
        this.thumbnailView = imageView;
        this.lockButton = imageButton7;
        // timeText is the third text view, not the first.
        this.timeText = textView3;
        this.bottomDivider = view2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
