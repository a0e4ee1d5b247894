/*
 * Works with PlayClickListener on the same two icons of the player bar. Pausing hides the pause
 * icon, shows the play icon and stops playback on the shared player in App.playerState. Because
 * the pause icon's visibility is checked first, a repeated tap after pausing finds it gone and
 * does nothing.
 */
package app.filebrowser;

import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

import app.player.listeners.PlayerState;

/**
 * Acts only when the pause icon is visible; otherwise a click does nothing. Unlike
 * PlayClickListener, it passes false to setPlayWhenReady.
 */
public final class PauseClickListener implements View.OnClickListener {
    public final ImageView pauseIcon;
    public final ImageView playIcon;

    public PauseClickListener(ImageView pauseIcon, ImageView playIcon) {
        this.pauseIcon = pauseIcon;
        this.playIcon = playIcon;
    }

    @Override
    public final void onClick(View v) {
        final ImageView pauseIcon = this.pauseIcon;
        final ImageView playIcon = this.playIcon;
        if (pauseIcon.getVisibility() == View.VISIBLE) {
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            PlayerState state = ((PlayerState)App.playerState);
            SimpleExoPlayer player = state.player;
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            // The player is read again from state rather than reused, so each call gets its own
            // null check.
            SimpleExoPlayer player2 = state.player;
            if (player2 != null) {
                player2.prepare();
            }
        }

    }
}
