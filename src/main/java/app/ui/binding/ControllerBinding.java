package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * View holder for the player controls. The root is a plain View, not a layout.
 */
public final class ControllerBinding implements ViewBinding {
    public final ConstraintLayout clGuide;
    public final ImageButton exoFfwd;
    public final ImageButton exoNext;
    public final ImageButton exoPrev;
    public final ImageButton exoRew;
    public final ImageView ivCloseGuide;
    public final ImageButton ivVolume;
    public final View root;
    public final TextView tvTooltipText;
    public final View viewGuideArrow;

    /**
     * Seventeen positional arguments: the root, then the layout's ids in alphabetical order. The
     * time bar, both linear layouts, two text views and two image buttons are accepted but not kept.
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
        this.clGuide = constraintLayout;
        this.exoFfwd = imageButton;
        this.exoNext = imageButton2;
        this.exoPrev = imageButton5;
        this.exoRew = imageButton6;
        this.ivCloseGuide = imageView;
        this.ivVolume = imageButton7;
        // tvTooltipText is the third text view, not the first.
        this.tvTooltipText = textView3;
        this.viewGuideArrow = view2;
    }

    /**
     * Binds exo_playback_control_view. The views are looked up under the given view, which may
     * also be a layout that holds the controller (the player screen's root).
     */
    public static ControllerBinding bind(View rootView) {
        return new ControllerBinding(rootView,
                rootView.findViewById(R.id.cl_guide), rootView.findViewById(R.id.exo_duration),
                rootView.findViewById(R.id.exo_ffwd), rootView.findViewById(R.id.exo_next),
                rootView.findViewById(R.id.exo_pause), rootView.findViewById(R.id.exo_play),
                rootView.findViewById(R.id.exo_position), rootView.findViewById(R.id.exo_prev),
                rootView.findViewById(R.id.exo_progress), rootView.findViewById(R.id.exo_rew),
                rootView.findViewById(R.id.iv_close_guide), rootView.findViewById(R.id.iv_volume),
                rootView.findViewById(R.id.ll_buttons), rootView.findViewById(R.id.ll_time),
                rootView.findViewById(R.id.tv_tooltip_text), rootView.findViewById(R.id.view_guide_arrow));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
