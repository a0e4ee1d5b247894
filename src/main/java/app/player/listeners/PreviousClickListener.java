/*
 * Handles taps on the previous control by stepping the shared player back one item, unless the
 * player's current window index is 0. The player is read from App.playerState on each tap, so the
 * listener keeps no state and one instance serves every view.
 */
package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;


/**
 * The previous button: moves to the previous item unless the first one is playing. Stateless
 * shared instance that acts on the player in App.playerState.
 */
public final class PreviousClickListener implements View.OnClickListener {
    /**
     * Reused for every view, since onClick holds nothing between taps.
     */
    public static final PreviousClickListener INSTANCE = new PreviousClickListener();

    @Override
    public final void onClick(View view) {
        SimpleExoPlayer player = ((PlayerState) App.playerState).player;
        // When the current window index is 0 the tap does nothing. A null player falls through to a second lookup,
        // which is null-checked too.
        boolean atFirstItem = player != null && player.getCurrentWindowIndex() == 0;
        if (!atFirstItem) {
            BasePlayer current = ((PlayerState) App.playerState).player;
            if (current != null) {
                current.previous();
            }
        }
    }
}
