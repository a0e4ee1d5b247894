package app.player.listeners;

import android.content.SharedPreferences;
import android.view.View;

import b.g.b.c.x1;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import t.p.c.j;
import t.t.f;

/**
 * A tap on the guide hides it, records it in pref_video_guide, then seeks the shared player.
 */
public final class VideoGuideClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = activity;
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        j.e(videoPlayerActivity, "this$0");
        videoPlayerActivity.hideGuide();
        SharedPreferences.Editor editor = videoPlayerActivity.getSharedPrefs2().preferences.edit();
        j.d(editor, "editor");
        editor.putBoolean("pref_video_guide", true);
        editor.apply();
        x1 player = ((PlayerState) App.playerState).player;
        if (player != null) {
            int index = player.U();
            // An index of -1 skips the seek, and so does a null player.
            if (index != -1) {
                player.k(index, -9223372036854775807L);
            }
        }
    }

    public VideoGuideClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
