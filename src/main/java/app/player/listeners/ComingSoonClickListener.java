package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Dialog button handler that performs no action. It only shows a "coming soon" snackbar anchored
 * to the edit icon.
 */
public final class ComingSoonClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Snackbar snackbar = Snackbar.make(activity.getBinding().ivEdit, R.string.coming_soon, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        // Stops the snackbar view from padding itself for the system bars.
        view.setFitsSystemWindows(false);
        ViewCompat.setOnApplyWindowInsetsListener(view, null);
        snackbar.show();
    }

    public ComingSoonClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
