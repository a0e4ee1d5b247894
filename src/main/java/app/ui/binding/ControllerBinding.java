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
    public ControllerBinding(View root,
                             ConstraintLayout clGuide,
                             TextView exoDuration,
                             ImageButton exoFfwd,
                             ImageButton exoNext,
                             ImageButton exoPause,
                             ImageButton exoPlay,
                             TextView exoPosition, ImageButton exoPrev,
                             DefaultTimeBar exoProgress, ImageButton exoRew,
                             ImageView ivCloseGuide, ImageButton ivVolume,
                             LinearLayout llButtons, LinearLayout llTime,
                             TextView tvTooltipText, View viewGuideArrow) {
        this.root = root;
        this.clGuide = clGuide;
        this.exoFfwd = exoFfwd;
        this.exoNext = exoNext;
        this.exoPrev = exoPrev;
        this.exoRew = exoRew;
        this.ivCloseGuide = ivCloseGuide;
        this.ivVolume = ivVolume;
        // tvTooltipText is the third text view, not the first.
        this.tvTooltipText = tvTooltipText;
        this.viewGuideArrow = viewGuideArrow;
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
