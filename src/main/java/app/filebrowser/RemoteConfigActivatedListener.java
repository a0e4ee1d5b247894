/*
 * Runs when a Firebase Remote Config task yielding a Boolean completes. Unless it was built for a
 * file reminder, it schedules the retention notifications, using messages that the scheduler loads
 * from the same remote config and context. All four values are fixed at construction, so one
 * listener always acts on the same scheduler, config and context.
 */
package app.filebrowser;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Schedules notifications when the task finishes.
 */
public final class RemoteConfigActivatedListener implements OnCompleteListener<Boolean> {
    public final NotificationScheduler scheduler;
    public final boolean isFileReminder;
    public final FirebaseRemoteConfig remoteConfig;
    public final Context context;

    public RemoteConfigActivatedListener(NotificationScheduler scheduler, boolean isFileReminder, FirebaseRemoteConfig remoteConfig, Context context) {
        this.scheduler = scheduler;
        this.isFileReminder = isFileReminder;
        this.remoteConfig = remoteConfig;
        this.context = context;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        NotificationScheduler scheduler = this.scheduler;
        boolean isFileReminder = this.isFileReminder;
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        Context context = this.context;
        // Scheduling happens only when the task succeeded and the flag is false. Otherwise nothing
        // happens.
        if (task.isSuccessful() && !isFileReminder) {
            // The fetch runs on the same remoteConfig before the messages are loaded from it.
            remoteConfig.fetch();
            // fetch returns a Task that is not awaited here, so loading the messages does not wait
            // for the fetch to finish.
            scheduler.scheduleRetentionNotifications(context, scheduler.loadLocalizedMessages(remoteConfig, context));
        }
    }
}
