/*
 * Resumes playback of the shared player in App.playerState from the player bar, swapping the play
 * icon for the pause icon. Unlike PauseClickListener it does not check which icon is showing.
 * Every tap switches the icons and asks the player to play, even if it already is.
 */
package app.filebrowser;

import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

import app.player.listeners.PlayerState;

/**
 * The icons switch before the player is touched, so the UI changes even when there is no player.
 * The player is then given setPlayWhenReady(true).
 */
public final class PlayClickListener implements View.OnClickListener {
    public final ImageView playIcon;
    public final ImageView pauseIcon;

    public PlayClickListener(ImageView playIcon, ImageView pauseIcon) {
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public final void onClick(View v) {
        final ImageView playIcon = this.playIcon;
        final ImageView pauseIcon = this.pauseIcon;
        playIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
        // The cast assumes App.playerState holds a PlayerState; any other type throws
        // ClassCastException. Each player call is null-checked on its own.
        PlayerState state = ((PlayerState)App.playerState);
        SimpleExoPlayer player = state.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }

        SimpleExoPlayer player2 = state.player;
        if (player2 != null) {
            // prepare runs after setPlayWhenReady(true), so playback starts as soon as the player
            // is ready.
            player2.prepare();
        }

    }
}
