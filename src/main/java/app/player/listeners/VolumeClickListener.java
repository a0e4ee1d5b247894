/*
 * Toggles mute on the player held in the app-wide PlayerState, storing the prior volume there and
 * swapping the activity's volume icon and background to match the new state.
 */
package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

public final class VolumeClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        PlayerState playerState = (PlayerState) App.playerState;
        // Unmuting restores the stored volume: muting at 0.6 stores 0.6 and sets 0, and the next
        // click sets 0.6 back.
        if (playerState.isMuted) {
            SimpleExoPlayer player = playerState.player;
            if (player != null) {
                player.setVolume(playerState.previousVolume);
                playerState.isMuted = false;
            }
            // The icon is updated even without a player, while isMuted changes only when a player
            // exists.
            activity.getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off);
            activity.getControlBinding().ivVolume.setBackground(null);
        } else {
            SimpleExoPlayer player = playerState.player;
            if (player != null) {
                // Remember the current volume so that unmuting restores it.
                playerState.previousVolume = player.getVolume();
                player.setVolume(0.0F);
                playerState.isMuted = true;
            }
            activity.getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off_black);
            // The muted state gets its own background drawable, which the unmuted branch clears by
            // setting the background to null.
            activity.getControlBinding().ivVolume.setBackgroundResource(R.drawable.volume_off_bg);
        }
    }

    public VolumeClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
