package app.player.listeners;

import com.example.savefromNew.player.VideoPlayerActivity;

import t.p.c.j;
import t.t.f;

/**
 * Mirrors each visibility change it receives onto layoutControls, so both show and hide together.
 */
public final class VideoControlsVisibilityListener implements b.g.b.c.n2.n_2.e {
    public final VideoPlayerActivity activity;

    @Override
    public final void f(int visibility) {
        VideoPlayerActivity videoPlayerActivity = activity;
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        j.e(videoPlayerActivity, "this$0");
        videoPlayerActivity.getBinding13().layoutControls.setVisibility(visibility);
    }

    public VideoControlsVisibilityListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
