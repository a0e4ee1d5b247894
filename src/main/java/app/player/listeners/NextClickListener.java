/*
 * Works on the shared player in App.playerState rather than a player owned by the activity, so the
 * seek moves the same playback the collapsed bar shows. getNextWindowIndex follows the player's
 * repeat and shuffle settings. Seeking with C.TIME_UNSET starts the next item at its default
 * position.
 */
package app.player.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;


/**
 * The next button: hides the guide, records in pref_video_guide that it was used, then seeks the
 * shared player to the next item.
 */
public final class NextClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = activity;
        videoPlayerActivity.hideGuide();
        SharedPreferences.Editor editor = videoPlayerActivity.getSortPreferences().preferences.edit();
        editor.putBoolean("pref_video_guide", true);
        // apply writes the flag in the background, and the seek does not wait for it.
        editor.apply();
        // App.playerState must be a PlayerState, or this cast throws.
        SimpleExoPlayer player = ((PlayerState) App.playerState).player;
        if (player != null) {
            int index = player.getNextWindowIndex();
            // An index of -1 skips the seek, and so does a null player.
            if (index != -1) {
                player.seekTo(index, C.TIME_UNSET);
            }
        }
    }

    public NextClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
