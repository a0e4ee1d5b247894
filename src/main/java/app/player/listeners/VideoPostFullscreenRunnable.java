/*
 * Hands VideoFullscreenRunnable to the UI thread so it can be started from any thread; when
 * already on the main thread, runOnUiThread runs it at once.
 */
package app.player.listeners;

import com.example.savefromNew.player.VideoPlayerActivity;


public final class VideoPostFullscreenRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    @Override
    public final void run() {
        activity.runOnUiThread(new VideoFullscreenRunnable(activity));
    }

    public VideoPostFullscreenRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
