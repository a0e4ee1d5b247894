package app.player.listeners;

import android.view.View;

import b.g.b.c.j0;
import b.g.b.c.x1;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import t.t.f;

/**
 * Stateless shared instance that reads the player from App.playerState on each tap.
 */
public final class VideoRewindClickListener implements View.OnClickListener {
    public static final VideoRewindClickListener INSTANCE = new VideoRewindClickListener();

    @Override
    public final void onClick(View view) {
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        x1 player = ((PlayerState) App.playerState).player;
        if (player != null) {
            // Targets 10000 below the value from i(); for example, 25000 becomes 15000.
            long position = player.i() - 10000;
            j0 current = ((PlayerState) App.playerState).player;
            if (current != null) {
                current.a0(position);
            }
        }
    }
}
