/*
 * Holds one activity and, on any click, calls its exitCopyMoveMode. The clicked view is ignored
 * and nothing else is kept.
 */
package app.main.listeners;

import android.view.View;

import com.example.savefromNew.main.MainActivity;

/**
 * Leaves copy or move mode, the same action as CancelPasteClickListener.
 */
public final class CloseCopyModeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.exitCopyMoveMode();
    }

    public CloseCopyModeClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
