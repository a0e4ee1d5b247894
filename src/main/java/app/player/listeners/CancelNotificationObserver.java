/*
 * Ties the player's current-item LiveData to two effects: the visible title and the reminders
 * stored for files. The video flag in the activity's viewModel picks which title view is written,
 * and only the video branch also hides the collapse button. The Database comes from Koin on each
 * change. The history dao both finds the reminder by file name and deletes it, and these calls run
 * on the main thread, where LiveData delivers changes.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;

import com.example.savefromNew.common.db.Database;
import org.koin.java.KoinJavaComponent;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import androidx.lifecycle.Observer;

/**
 * Receives the title string and shows it in the collapsed or expanded title view. Any stored local
 * notification for a file of that name is cancelled and deleted.
 */
public final class CancelNotificationObserver implements Observer<Object> {
    public final VideoPlayerActivity activity;

    @Override
    public final void onChanged(Object t) {
        // A value of any type other than String makes this cast throw.
        String value = (String) t;
        // viewModel must already be set, or reading isVideo throws.
        PlayerViewModel viewModel = activity.viewModel;
        if (viewModel.isVideo) {
            activity.getBinding().tvVideoTitle.setText(value);
            View ivCollapsePlayer = activity.getBinding().ivCollapsePlayer;
            // The audio branch never makes the collapse button visible again.
            ivCollapsePlayer.setVisibility(View.GONE);
        } else {
            activity.getBinding().tvAudioTitle.setText(value);
        }
        Database database = KoinJavaComponent.get(Database.class);
        // A null title still updates the text view but skips the notification lookup.
        if (value != null) {
            FileNotificationRepository historyDao = database.getHistoryDao();
            // With no record for this name, no alarm is touched.
            FileLocalNotification notification = historyDao.findByFileName(value);
            if (notification != null) {
                // cancel matches only a PendingIntent with the same request code and receiver
                // intent used when scheduling, so notificationId must be passed unchanged.
                int notificationId = notification.getMId();
                // Cancel the pending local notification for the file being played.
                ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                        .cancel(PendingIntent.getBroadcast(activity, notificationId,
                        new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                // The record is deleted only after its alarm is cancelled.
                historyDao.delete(notification);
            }
        }
    }

    public CancelNotificationObserver(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
