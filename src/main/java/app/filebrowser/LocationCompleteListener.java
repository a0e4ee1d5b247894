package app.filebrowser;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Schedules notifications when the task finishes.
 */
public final class LocationCompleteListener implements OnCompleteListener<Boolean> {
    public final NotificationScheduler launcher;
    public final boolean flag;
    public final FirebaseRemoteConfig client;
    public final Context context;

    public LocationCompleteListener(NotificationScheduler launcher, boolean flag, FirebaseRemoteConfig client, Context context) {
        this.launcher = launcher;
        this.flag = flag;
        this.client = client;
        this.context = context;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        NotificationScheduler scheduler = this.launcher;
        boolean subscribed = this.flag;
        FirebaseRemoteConfig mFirebaseRemoteConfig = this.client;
        Context context = this.context;
        // Scheduling happens only when the task succeeded and the flag is false. Otherwise nothing
        // happens.
        if (task.isSuccessful() && !subscribed) {
            // The fetch runs on the same client before the messages are loaded from it.
            mFirebaseRemoteConfig.fetch();
            scheduler.scheduleRetentionNotifications(context, scheduler.loadLocalizedMessages(mFirebaseRemoteConfig, context));
        }
    }
}
