package app.player.listeners;

import android.view.View;

import b.g.b.c.j0;
import b.g.b.c.x1;

import com.example.savefromNew.App;

/**
 * Stateless, so one shared INSTANCE serves every view. The player is read again before seeking,
 * and a null at either read makes the click do nothing.
 */
public final class ForwardClickListener implements View.OnClickListener {
    public static final ForwardClickListener INSTANCE = new ForwardClickListener();

    @Override
    public final void onClick(View view) {
        x1 player = ((PlayerState) App.playerState).player;
        if (player != null) {
            // Skip ten seconds ahead.
            long position = player.i() + 10000;
            j0 seekPlayer = ((PlayerState) App.playerState).player;
            if (seekPlayer != null) {
                seekPlayer.a0(position);
            }
        }
    }
}
