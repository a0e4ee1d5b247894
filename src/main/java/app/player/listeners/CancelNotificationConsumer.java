package app.player.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;

import com.example.savefromNew.common.db.Database;
import org.koin.java.KoinJavaComponent;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.util.HashMap;

import androidx.lifecycle.Observer;

/**
 * Receives the title string and shows it in the collapsed or expanded title view. Any stored local
 * notification for a file of that name is cancelled and deleted.
 */
public final class CancelNotificationConsumer implements Observer<Object> {
    public final VideoPlayerActivity activity;

    @Override
    public final void onChanged(Object t) {
        VideoPlayerActivity activity = this.activity;
        String value = (String) t;
        PlayerViewModel viewModel = activity.viewModel;
        if (viewModel.isVideo) {
            activity.getBinding().tvVideoTitle.setText(value);
            View ivCollapsePlayer = activity.getBinding().ivCollapsePlayer;
            // 8 is View.GONE, so the collapse button is hidden while the player is collapsed.
            ivCollapsePlayer.setVisibility(8);
        } else {
            activity.getBinding().tvAudioTitle.setText(value);
        }
        Database database = (Database) KoinJavaComponent.get(Database.class);
        // A null title still updates the text view but skips the notification lookup.
        if (value != null) {
            FileNotificationRepository historyDao = database.getHistoryDao();
            FileLocalNotification findByFileName = historyDao.findByFileName(value);
            if (findByFileName != null) {
                // cancel matches only a PendingIntent with the same request code and receiver
                // intent used when scheduling, so notificationId must be passed unchanged.
                // 134217728 is FLAG_UPDATE_CURRENT.
                int notificationId = findByFileName.getMId();
                new HashMap<>();
                // Cancel the pending local notification for the file being played.
                ((AlarmManager) activity.getSystemService("alarm"))
                        .cancel(PendingIntent.getBroadcast(activity, notificationId,
                        new Intent(activity, LocalNotificationBroadcastReceiver.class), 134217728));
                // The record is deleted only after its alarm is cancelled.
                historyDao.delete(findByFileName);
            }
        }
    }

    public CancelNotificationConsumer(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
