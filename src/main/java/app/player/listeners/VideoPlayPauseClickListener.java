package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;


/**
 * Stateless shared instance that acts on the player in App.playerState.
 */
public final class VideoPlayPauseClickListener implements View.OnClickListener {
    public static final VideoPlayPauseClickListener INSTANCE = new VideoPlayPauseClickListener();

    @Override
    public final void onClick(View view) {
        SimpleExoPlayer player = ((PlayerState) App.playerState).player;
        // When the current window index is 0 the tap does nothing. A null player falls through to a second lookup,
        // which is null-checked too.
        boolean zeroState = player != null && player.getCurrentWindowIndex() == 0;
        if (!zeroState) {
            BasePlayer current = ((PlayerState) App.playerState).player;
            if (current != null) {
                current.previous();
            }
        }
    }
}
