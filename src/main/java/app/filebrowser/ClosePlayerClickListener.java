/*
 * Closes the mini player bar when tapped. It clears the shared player state's timer and the App
 * timer flags, hides the bar and records the stopped timer in the shared_prefs_events preferences.
 * It then resets the player state and cancels the player notification. The in-memory flags change
 * before the preference write, which apply persists asynchronously.
 */
package app.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import com.example.savefromNew.App;

import app.player.listeners.PlayerState;

/**
 * Stops the timer in memory and in preferences.
 */
public final class ClosePlayerClickListener implements View.OnClickListener {
    public final ConstraintLayout layout;
    public final Activity activity;

    public ClosePlayerClickListener(ConstraintLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final ViewGroup layout = this.layout;
        final Context activity = this.activity;
        ((PlayerState)App.playerState).timer = null;
        App.timerRunning = false;
        App.timerPaused = false;
        layout.setVisibility(View.GONE);
        final SharedPreferences prefs = activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        // TimerTickRunnable reads this flag, so a pending tick will not schedule another one.
        prefs.edit().putBoolean("timer_is_running", false).apply();
        ((PlayerState)App.playerState).reset();
        // The player's audio notification (id 1, as in VideoPlayerActivity) goes with the player.
        NotificationManagerCompat.from(activity).cancel(1);
    }
}
