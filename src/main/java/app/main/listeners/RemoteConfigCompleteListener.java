package app.main.listeners;

import android.content.SharedPreferences;

import app.filebrowser.StoreFlagsKt;

import b.g.b.d.j.c;
import b.g.b.d.j.g;
import b.g.d.x.k;

import t.p.b.l;
import t.p.c.j;

/**
 * Copies remote config values into preferences once the fetch task completes, and may trigger a
 * forced update.
 */
public final class RemoteConfigCompleteListener implements c {
    public final k remoteConfig;
    public final SharedPreferences preferences;
    public final l listener;

    @Override
    public final void a(g task) {
        k remoteConfig = this.remoteConfig;
        SharedPreferences sharedPreferences = preferences;
        l listener = this.listener;
        j.e(remoteConfig, "$remoteConfig");
        j.e(sharedPreferences, "$preferences");
        j.e(listener, "$listener");
        j.e(task, "task");
        // Nothing is stored or triggered unless task.m() is true.
        if (task.m()) {
            remoteConfig.b();
            String tutorialUrl = remoteConfig.e("tutorial_url");
            j.d(tutorialUrl, "remoteConfig.getString(FIREBASE_TUTORIAL_URL)");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            j.d(editor, "editor");
            editor.putString("pref_tutorial_url", tutorialUrl);
            // apply() writes to disk asynchronously, but reads through the same preferences see
            // the new value at once.
            editor.apply();
            if (StoreFlagsKt.isWebStore()) {
                long ytVersionCode = remoteConfig.d("savefrom_disable_yt_version_code");
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                j.d(editor2, "editor");
                editor2.putLong("pref_disable_amazon_downloads_version_code", ytVersionCode);
                editor2.apply();
            }
            if (j.a("web", "amazon")) {
                long amazonVersionCode = remoteConfig.d("savefrom_disable_amazon_downloads_version_code");
                SharedPreferences.Editor editor3 = sharedPreferences.edit();
                j.d(editor3, "editor");
                editor3.putLong("pref_disable_yt_version_code", amazonVersionCode);
                editor3.apply();
            }
            long forceUpdateVersionCode = remoteConfig.d("new_savefrom_force_update");
            String updateUrl = remoteConfig.e("new_savefrom_update_url");
            j.d(updateUrl, "remoteConfig.getString(FIREBASE_UPDATE_URL)");
            // Only builds outside the web store can be forced. For example, a value of 702 calls
            // the listener with updateUrl, while 701 does not.
            if (!StoreFlagsKt.isWebStore() && forceUpdateVersionCode > 701) {
                listener.d(updateUrl);
            }
        }
    }

    public RemoteConfigCompleteListener(k remoteConfig, SharedPreferences preferences, l listener) {
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
        this.listener = listener;
    }
}
