/*
 * Keeps the activity's own layoutControls in step with the ExoPlayer controller and tells
 * VideoPlayerActivity whenever the controller shows or hides.
 */
package app.player.listeners;

import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;


public final class VideoControlsVisibilityListener implements PlayerControlView.VisibilityListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onVisibilityChange(int visibility) {
        // The controller's value is copied as is, so INVISIBLE and GONE both carry over, and both
        // count as hidden below.
        activity.getBinding().layoutControls.setVisibility(visibility);
        // The screen's guide and App.controllerVisible follow the controller.
        if (visibility == View.VISIBLE) activity.onControllerShown(); else activity.onControllerHidden();
    }

    public VideoControlsVisibilityListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
