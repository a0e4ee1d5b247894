/*
 * Checks, each time it runs, whether the player view's video is near its end, and if so shows the
 * controller and then the guide.
 */
package app.player.listeners;

import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

public final class GuideRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    @Override
    public final void run() {
        Player player = activity.getBinding().playerView.getPlayer();
        // A missing player counts as duration 0 and position 0, so the check is skipped when no
        // player is attached.
        long position = 0L;
        // The guide is offered during the last 20 seconds of videos longer than 20 seconds.
        if ((player == null ? 0L : player.getDuration()) > 20000L) {
            Player durationPlayer = activity.getBinding().playerView.getPlayer();
            long duration = durationPlayer == null ? 0L : durationPlayer.getDuration();
            Player positionPlayer = activity.getBinding().playerView.getPlayer();
            // Example: a duration of 60000 ms at position 45000 ms leaves 15000 ms, which is under
            // the limit, so the guide appears unless pref_video_guide is true or guideShown is
            // already set; a video of exactly 20000 ms never qualifies.
            if (duration - (positionPlayer != null ? positionPlayer.getCurrentPosition() : position) < 20000L && !activity.getSortPreferences().preferences.getBoolean("pref_video_guide", false)) {
                PlayerViewModel viewModel = activity.viewModel;
                if (!viewModel.guideShown) {
                    PlayerView playerView = activity.getBinding().playerView;
                    playerView.showController();
                    activity.showGuide();
                }
            }
        }
    }

    public GuideRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
