/*
 * Bridges a view click to PlayerControls.openVideoPlayer. The owner and the activity are taken at
 * construction and stay fixed for the listener's life.
 */
package app.filebrowser;

import android.app.Activity;
import android.view.View;

/**
 * Every click opens the player through the owner with the stored activity. The clicked view is
 * ignored.
 */
public final class OpenPlayerClickListener implements View.OnClickListener {
    public final PlayerControls owner;
    public final Activity activity;

    public OpenPlayerClickListener(PlayerControls owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.openVideoPlayer(activity);
    }
}
