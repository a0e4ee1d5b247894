/*
 * Closes the player screen with RESULT_OK and an empty Intent, so the caller's result handler sees
 * success with no extras.
 */
package app.player.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;


public final class CollapsePlayerClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = activity;
        // The result must be set before finish() for the caller to receive it.
        videoPlayerActivity.setResult(Activity.RESULT_OK, new Intent());
        videoPlayerActivity.finish();
    }

    public CollapsePlayerClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
