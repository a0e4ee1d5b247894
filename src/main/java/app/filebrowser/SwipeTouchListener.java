package app.filebrowser;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final PlayerControls controls;
    public final Activity activity;

    public SwipeTouchListener(PlayerControls controls, Activity activity) {
        this.controls = controls;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PlayerControls controls = this.controls;
        Activity activity = this.activity;
        float y = event.getY();
        int action = event.getAction();
        boolean handled = false;
        // Action 0 stores the touch-down y in touchDownY for the release check. Moves in
        // between are ignored.
        if (action != MotionEvent.ACTION_DOWN) {
            // On release, open the player unless the finger moved down more than 20 px
            if (action == MotionEvent.ACTION_UP && (controls.touchDownY + 20.0F) > y) {
                controls.openVideoPlayer(activity);
                handled = true;
            }
        } else {
            controls.touchDownY = y;
        }

        return handled;
    }
}
