/*
 * Advances controls.elapsedMillis by a second, shows the shared player's current position in the
 * label, and reschedules itself one second later while the timer_is_running preference is true.
 * Each tick posts a fresh instance through a new Handler bound to the calling thread's looper.
 */
package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

import app.player.listeners.PlayerState;

public final class TimerTickRunnable implements Runnable {
    public final PlayerControls controls;
    public final TextView label;
    public final Context context;

    public TimerTickRunnable(PlayerControls controls, TextView label, Context context) {
        this.controls = controls;
        this.label = label;
        this.context = context;
    }

    @Override
    public final void run() {
        final PlayerControls controls = this.controls;
        final TextView label = this.label;
        final Context context = this.context;
        // Counted even when the label or the player is missing.
        controls.elapsedMillis += 1000L;
        if (label != null) {
            SimpleExoPlayer player = ((PlayerState)App.playerState).player;
            if (player != null) {
                // The label shows the player's value, not elapsedMillis.
                label.setText(controls.formatDuration(Long.valueOf(player.getCurrentPosition())));
            }
        }

        // The flag is read on every tick, so clearing it ends the chain after the current tick.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        // Keep ticking every second while the timer is running
        if (sharedPreferences.getBoolean("timer_is_running", false)) {
            (new Handler()).postDelayed(new TimerTickRunnable(controls, label, context), 1000L);
        }
    }
}
