/*
 * Runs one of two FileManager setups for MainActivity, chosen by its badgesReset flag.
 */
package app.main.listeners;

import app.filebrowser.FileManager;

import com.example.savefromNew.main.MainActivity;

public final class MainStartupRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        // With the flag unset, the FileManager is built on the path last saved under
        // shared_prefs_current_path.
        if (!mainActivity.badgesReset) {
            new FileManager(mainActivity.preferences.getString("shared_prefs_current_path", ""), mainActivity, false, false, false, null);
        } else if (mainActivity.badgesReset) {
            // The flag is cleared first, so the next run takes the other branch unless something
            // sets the flag again.
            mainActivity.badgesReset = false;
            new FileManager("DownloadHelper", mainActivity, true, false, true, null);
            // The badge is a view: it is cleared on the main thread.
            mainActivity.runOnUiThread(mainActivity::clearFinishedBadges);
        }
    }

    public MainStartupRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
