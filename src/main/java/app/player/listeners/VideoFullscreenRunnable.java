/*
 * Puts the video player's window into full screen by setting system UI visibility flags on its
 * decor view; as a view change, it has to run on the main thread.
 */
package app.player.listeners;

import com.example.savefromNew.player.VideoPlayerActivity;


public final class VideoFullscreenRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    @Override
    public final void run() {
        // Hide the system bars in immersive mode
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public VideoFullscreenRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
