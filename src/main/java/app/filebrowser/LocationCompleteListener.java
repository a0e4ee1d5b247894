package app.filebrowser;

import android.content.Context;

import b.g.b.d.j.c;
import b.g.b.d.j.g;
import b.g.d.x.k;

/**
 * Schedules notifications when the task finishes.
 */
public final class LocationCompleteListener implements c {
    public final NotificationScheduler launcher;
    public final boolean flag;
    public final k client;
    public final Context context;

    public LocationCompleteListener(NotificationScheduler launcher, boolean flag, k client, Context context) {
        this.launcher = launcher;
        this.flag = flag;
        this.client = client;
        this.context = context;
    }

    @Override
    public final void a(g task) {
        NotificationScheduler scheduler = this.launcher;
        boolean subscribed = this.flag;
        k mFirebaseRemoteConfig = this.client;
        Context context = this.context;
        // Scheduling happens only when task.m() is true and the flag is false. Otherwise nothing
        // happens.
        if (task.m() && !subscribed) {
            // b() runs on the same client before the messages are loaded from it.
            mFirebaseRemoteConfig.b();
            scheduler.scheduleRetentionNotifications(context, scheduler.loadLocalizedMessages(mFirebaseRemoteConfig, context));
        }
    }
}
