/*
 * Handles the end of a Firebase Remote Config fetch: on success it activates the fetched values,
 * copies some of them into SharedPreferences and may ask the caller to force an update. On success
 * the tutorial link is always saved, and the savefrom_disable_yt_version_code value is saved only
 * for the web store build. The update link goes to the listener only outside the web store and
 * only when the fetched force-update code is above 701. A failed fetch changes nothing.
 */
package app.main.listeners;

import android.content.SharedPreferences;

import app.filebrowser.StoreFlagsKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig remoteConfig;
    public final SharedPreferences preferences;
    /**
     * Called with the fetched update link when a forced update applies.
     */
    public final Function1<String, Unit> listener;

    @Override
    public final void onComplete(Task<Void> task) {
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        SharedPreferences sharedPreferences = preferences;
        Function1<String, Unit> listener = this.listener;
        Intrinsics.checkNotNullParameter(remoteConfig, "$remoteConfig");
        Intrinsics.checkNotNullParameter(sharedPreferences, "$preferences");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(task, "task");
        // Nothing is stored or triggered unless the fetch succeeded; the fetched values are
        // activated before they are read.
        if (task.isSuccessful()) {
            remoteConfig.activate();
            String tutorialUrl = remoteConfig.getString("tutorial_url");
            Intrinsics.checkNotNullExpressionValue(tutorialUrl, "remoteConfig.getString(FIREBASE_TUTORIAL_URL)");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("pref_tutorial_url", tutorialUrl);
            // apply writes the preferences in the background, so this callback does not wait on
            // disk.
            editor.apply();
            if (StoreFlagsKt.isWebStore()) {
                // If the key has no remote or default value, getLong gives zero, and zero is what
                // gets stored.
                long ytVersionCode = remoteConfig.getLong("savefrom_disable_yt_version_code");
                SharedPreferences.Editor ytEditor = sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(ytEditor, "editor");
                ytEditor.putLong("pref_disable_yt_version_code", ytVersionCode);
                ytEditor.apply();
            }
            if (Intrinsics.areEqual("web", "amazon")) {
                long amazonVersionCode = remoteConfig.getLong("savefrom_disable_amazon_downloads_version_code");
                SharedPreferences.Editor amazonEditor = sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(amazonEditor, "editor");
                amazonEditor.putLong("pref_disable_amazon_downloads_version_code", amazonVersionCode);
                amazonEditor.apply();
            }
            long forceUpdateVersionCode = remoteConfig.getLong("new_savefrom_force_update");
            String updateUrl = remoteConfig.getString("new_savefrom_update_url");
            Intrinsics.checkNotNullExpressionValue(updateUrl, "remoteConfig.getString(FIREBASE_UPDATE_URL)");
            // Example: a fetched code of 702 calls the listener outside the web store, while 701,
            // or any code on the web store build, does not.
            if (!StoreFlagsKt.isWebStore() && forceUpdateVersionCode > 701) {
                listener.invoke(updateUrl);
            }
        }
    }

    public RemoteConfigCompleteListener(FirebaseRemoteConfig remoteConfig, SharedPreferences preferences, Function1<String, Unit> listener) {
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
        this.listener = listener;
    }
}
