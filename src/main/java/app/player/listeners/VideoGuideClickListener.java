package app.player.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;


/**
 * A tap on the guide hides it, records it in pref_video_guide, then seeks the shared player.
 */
public final class VideoGuideClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = activity;
        videoPlayerActivity.hideGuide();
        SharedPreferences.Editor editor = videoPlayerActivity.getSharedPrefs2().preferences.edit();
        editor.putBoolean("pref_video_guide", true);
        editor.apply();
        SimpleExoPlayer player = ((PlayerState) App.playerState).player;
        if (player != null) {
            int index = player.getNextWindowIndex();
            // An index of -1 skips the seek, and so does a null player.
            if (index != -1) {
                player.seekTo(index, -9223372036854775807L);
            }
        }
    }

    public VideoGuideClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
