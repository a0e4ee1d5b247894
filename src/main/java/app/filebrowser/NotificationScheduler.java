/*
 * Schedules local-notification broadcasts to LocalNotificationBroadcastReceiver through
 * AlarmManager. Message text comes from Firebase Remote Config keys ending in a language code.
 * scheduleNotification takes one of two paths. One is a retention series whose fire times are
 * offsets from an install time saved once in SharedPreferences. The other is a single
 * daily-repeating reminder whose template gets the file name filled in. Remote Config is given
 * default settings and XML defaults first, and activate is called last, with the result passed to
 * a RemoteConfigActivatedListener.
 */
package app.filebrowser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.example.savefromNew.R;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationScheduler {

    /**
     * Delay in milliseconds after the saved install time, keyed from 1 upward. Key i pairs with
     * message i-1 and is also the PendingIntent request code. The keys must run from 1 to size
     * without gaps, or unboxing a missing one throws.
     */
    public final HashMap<Integer, Long> notificationDelays = new HashMap<>();

    public Context context;
    public final AlarmManager alarmManager;
    public int notificationId;
    public SharedPreferences prefs;

    /**
     * Sets only alarmManager. context stays null and notificationId stays 0, which is the id file
     * reminders are scheduled under.
     */
    public NotificationScheduler(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public NotificationScheduler(Context context, int id) {
        notificationId = id;
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The order of 24 hours, 7 days, then 28 days fixes which message index each delay key
     * receives.
     */
    public final ArrayList<String> buildMessages(String code, FirebaseRemoteConfig remoteConfig) {
        ArrayList<String> messages = new ArrayList<>();
        messages.add(remoteConfig.getString("notification_message_24_hours_" + code));
        messages.add(remoteConfig.getString("notification_message_7_days_" + code));
        messages.add(remoteConfig.getString("notification_message_28_days_" + code));
        return messages;
    }

    public final ArrayList<String> loadLocalizedMessages(FirebaseRemoteConfig remoteConfig, Context scheduleContext) {
        // Language codes other than ru, es and in fall back to the en keys.
        String locale = scheduleContext.getResources().getConfiguration().locale.getLanguage();
        switch (locale) {
            case "ru":
                return buildMessages("ru", remoteConfig);
            case "es":
                return buildMessages("es", remoteConfig);
            case "in":
                return buildMessages("in", remoteConfig);
            default:
                return buildMessages("en", remoteConfig);
        }
    }

    public final void scheduleRetentionNotifications(Context scheduleContext, ArrayList<String> messages) {
        prefs = scheduleContext.
                getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        // The install time is written only on the first run, so later calls measure every delay
        // from that same moment.
        if (!prefs.getBoolean("is_install_time_saved", false)) {
            SharedPreferences.Editor installTimeEditor = prefs.edit();
            installTimeEditor.putBoolean("is_install_time_saved", true);
            installTimeEditor.putLong("app_installed_time",
                    System.currentTimeMillis()).apply();
        }
        for (int i = 1; i < notificationDelays.size() + 1; i++) {
            long futureTimeMs = notificationDelays.get(i);
            // Only alarms still in the future are set. With install time T, delay D and current
            // time N, the alarm fires at T + D if N < T + D and is skipped otherwise.
            if (System.currentTimeMillis() < prefs.getLong("app_installed_time", 0) + futureTimeMs) {
                Intent intent = new Intent(scheduleContext, LocalNotificationBroadcastReceiver.class);
                intent.setAction("retention");
                intent.putExtra("local_notif_message", messages.get(i - 1));
                // Request code i gives each step its own PendingIntent, and FLAG_UPDATE_CURRENT
                // makes a repeated call replace the extras instead of adding a second alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast
                        (scheduleContext, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                long time = prefs.getLong("app_installed_time", 0);
                alarmManager.set(AlarmManager.RTC, time + futureTimeMs, pendingIntent);
            }
        }
    }

    /**
     * Returns the template for the two state codes it handles and null for any other state.
     */
    public final String getNotificationMessage(int state, FirebaseRemoteConfig remoteConfig, String code) {
        switch (state) {
            case 66352:
                return remoteConfig.getString("notif_message_tap_to_open_" + code);
            case 9462:
                return remoteConfig.getString("notif_message_viewing_not_finished_" + code);
        }
        return null;
    }

    public final void scheduleNotification(Context context, boolean isFileReminder, int state,
                                           String fileName, long timeStampMillis) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        FirebaseRemoteConfigSettings settings = builder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_local_notifications);

        // false schedules the install-anchored series; true schedules one repeating reminder for
        // fileName.
        if (!isFileReminder) {
            ArrayList<String> messages = loadLocalizedMessages(remoteConfig, context);
            scheduleRetentionNotifications(context, messages);
        } else {
            String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
            String notificationMessage;
            // The instance id is the request code, so reminders scheduled under the same id
            // replace one another.
            int notificationId = this.notificationId;
            switch (currentLanguage) {
                case "ru":
                    notificationMessage = getNotificationMessage(state, remoteConfig, "ru");
                    break;
                case "es":
                    notificationMessage = getNotificationMessage(state, remoteConfig, "es");
                    break;
                case "in":
                    notificationMessage = getNotificationMessage(state, remoteConfig, "in");
                    break;
                default:
                    notificationMessage = getNotificationMessage(state, remoteConfig, "en");
                    break;
            }
            Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
            // Every "%filename" in the template becomes fileName.
            notificationMessage = notificationMessage.replace("%filename", fileName);
            intent.putExtra("local_notif_message", notificationMessage);
            intent.putExtra("local_notif_time_stamp", timeStampMillis);
            intent.putExtra("local_notif_state", state);
            intent.putExtra("local_notif_file_name", fileName);
            PendingIntent pendingIntent = PendingIntent.getBroadcast
                    (context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first reminder fires 90000000 ms after now and then repeats every
            // AlarmManager.INTERVAL_DAY. RTC alarms do not wake a sleeping device.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 90000000L,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        // Activation runs after the alarms are set, so the strings read above come from whatever
        // values Remote Config held when they were read.
        remoteConfig.activate().addOnCompleteListener(new RemoteConfigActivatedListener
                (this, isFileReminder, remoteConfig, context));
    }
}
