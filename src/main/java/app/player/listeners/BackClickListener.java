/*
 * Click handler that passes every click to the player activity's back handling, so the button acts
 * like the system back key.
 */
package app.player.listeners;

import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

public final class BackClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
