/*
 * On each tap, seeks the shared player held in App.playerState ten seconds back from its current
 * position; when no player is set, the tap does nothing.
 */
package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;


public final class VideoRewindClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve every view it is set on.
     */
    public static final VideoRewindClickListener INSTANCE = new VideoRewindClickListener();

    @Override
    public final void onClick(View view) {
        SimpleExoPlayer player = ((PlayerState) App.playerState).player;
        if (player != null) {
            // Targets 10000 below the value from getCurrentPosition(); for example, 25000 becomes 15000.
            long position = player.getCurrentPosition() - 10000;
            BasePlayer current = ((PlayerState) App.playerState).player;
            if (current != null) {
                current.seekTo(position);
            }
        }
    }
}
