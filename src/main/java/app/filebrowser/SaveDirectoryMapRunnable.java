/*
 * Rescans directories through the cache starting from an empty path. It then stores the cache's
 * directoryMap as Gson JSON under directory_map in the private preferences file
 * shared_prefs_events. apply() updates the preferences in memory at once and writes them to disk
 * in the background.
 */
package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class SaveDirectoryMapRunnable implements Runnable {
    public final DirectoryMapCache owner;
    public final Context context;

    public SaveDirectoryMapRunnable(DirectoryMapCache owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        final DirectoryMapCache cache = this.owner;
        final Context context = this.context;
        cache.scanDirectories("");
        SharedPreferences prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("directory_map", (new Gson()).toJson(cache.directoryMap));
        edit.apply();
    }
}
