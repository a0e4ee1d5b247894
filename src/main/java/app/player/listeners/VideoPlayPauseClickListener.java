package app.player.listeners;

import android.view.View;

import b.g.b.c.j0;
import b.g.b.c.x1;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import t.t.f;

/**
 * Stateless shared instance that acts on the player in App.playerState.
 */
public final class VideoPlayPauseClickListener implements View.OnClickListener {
    public static final VideoPlayPauseClickListener INSTANCE = new VideoPlayPauseClickListener();

    @Override
    public final void onClick(View view) {
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        x1 player = ((PlayerState) App.playerState).player;
        // When d() is 0 the tap does nothing. A null player falls through to a second lookup,
        // which is null-checked too.
        boolean zeroState = player != null && player.d() == 0;
        if (!zeroState) {
            j0 current = ((PlayerState) App.playerState).player;
            if (current != null) {
                current.c0();
            }
        }
    }
}
