package app.filebrowser;

import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

import app.player.listeners.PlayerState;

/**
 * Acts only when the play icon is visible; otherwise a click does nothing. Unlike
 * PlayPauseClickListener, it passes false to setPlayWhenReady.
 */
public final class ToggleVisibilityClickListener implements View.OnClickListener {
    public final ImageView playIcon;
    public final ImageView pauseIcon;

    public ToggleVisibilityClickListener(ImageView playIcon, ImageView pauseIcon) {
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public final void onClick(View v) {
        final ImageView playIcon = this.playIcon;
        final ImageView pauseIcon = this.pauseIcon;
        if (playIcon.getVisibility() == View.VISIBLE) {
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
            App.Companion companion = App.companion;
            PlayerState state = ((PlayerState)App.playerState);
            SimpleExoPlayer player = state.player;
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            SimpleExoPlayer player2 = state.player;
            if (player2 != null) {
                player2.prepare();
            }
        }

    }
}
