package app.player.listeners;

import com.example.savefromNew.player.VideoPlayerActivity;

import t.p.c.j;
import t.t.f;

/**
 * Applies fullscreen system UI flags to the player window, which must happen on the UI thread.
 */
public final class VideoFullscreenRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    @Override
    public final void run() {
        VideoPlayerActivity videoPlayerActivity = activity;
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        j.e(videoPlayerActivity, "this$0");
        // Hide the system bars in immersive mode
        videoPlayerActivity.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public VideoFullscreenRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
