/*
 * Holds typed references to the video and audio player screen. These are the PlayerView, a banner
 * frame, a top bar with close, collapse and edit icons, a controls group, and an audio container
 * with a cover and a title. bind looks up eleven children by id under the given root and hands
 * them straight to the constructor. Nothing checks that each view lands in the right field, so
 * bind's argument list and the constructor's parameter list must be kept in step.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerBinding implements ViewBinding {
    public final FrameLayout flBannerContainer;
    public final ImageView ivAudioCover;
    public final ImageView ivClose;
    public final ImageView ivCollapsePlayer;
    public final ImageView ivEdit;
    public final Group layoutControls;
    public final LinearLayout llAudioContainer;
    public final ConstraintLayout llVideoTopBar;
    public final PlayerView playerView;
    public final ConstraintLayout root;
    public final TextView tvAudioTitle;
    public final TextView tvVideoTitle;

    /**
     * Arguments must follow this exact order (the layout's ids in alphabetical order) because each
     * is matched by position.
     */
    public PlayerBinding(ConstraintLayout root,
                         FrameLayout flBannerContainer, ImageView ivAudioCover, ImageView ivClose,
                         ImageView ivCollapsePlayer, ImageView ivEdit, Group layoutControls,
                         LinearLayout llAudioContainer, ConstraintLayout llVideoTopBar,
                         PlayerView playerView, TextView tvAudioTitle, TextView tvVideoTitle) {

        this.root = root;
        // The order of these assignments is free, which is why playerView can be set out of
        // sequence. Only the parameter order decides which view reaches which field.
        this.playerView = playerView;
        this.flBannerContainer = flBannerContainer;
        this.ivAudioCover = ivAudioCover;
        this.ivClose = ivClose;
        this.ivCollapsePlayer = ivCollapsePlayer;
        this.ivEdit = ivEdit;
        this.layoutControls = layoutControls;
        this.llAudioContainer = llAudioContainer;
        this.llVideoTopBar = llVideoTopBar;
        // tvAudioTitle and tvVideoTitle are the first and second text views, in that order.
        this.tvAudioTitle = tvAudioTitle;
        this.tvVideoTitle = tvVideoTitle;
    }

    /** Binds activity_video_player; the views are looked up under the given root. */
    public static PlayerBinding bind(View rootView) {
        // The cast requires a ConstraintLayout root and throws ClassCastException otherwise. Both
        // titles are TextViews, so swapping their two arguments would still compile and silently
        // put each title in the other's field.
        return new PlayerBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.fl_banner_container), rootView.findViewById(R.id.iv_audio_cover),
                rootView.findViewById(R.id.iv_close), rootView.findViewById(R.id.iv_collapse_player),
                rootView.findViewById(R.id.iv_edit), rootView.findViewById(R.id.layout_controls),
                rootView.findViewById(R.id.ll_audio_container), rootView.findViewById(R.id.ll_video_top_bar),
                rootView.findViewById(R.id.player_view), rootView.findViewById(R.id.tv_audio_title),
                rootView.findViewById(R.id.tv_video_title));
    }

    /**
     * Returns the cast root, the same object that was passed to bind.
     */
    @Override
    public View getRoot() {
        return this.root;
    }
}
