/*
 * Click handler, shared through one static instance, that seeks the player held in the app-wide
 * PlayerState ten seconds past its current position.
 */
package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

public final class ForwardClickListener implements View.OnClickListener {
    public static final ForwardClickListener INSTANCE = new ForwardClickListener();

    @Override
    public final void onClick(View view) {
        SimpleExoPlayer player = ((PlayerState) App.playerState).player;
        if (player != null) {
            // Skip ten seconds ahead.
            long position = player.getCurrentPosition() + 10000;
            BasePlayer seekPlayer = ((PlayerState) App.playerState).player;
            if (seekPlayer != null) {
                seekPlayer.seekTo(position);
            }
        }
    }
}
