package app.player.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.util.HashMap;

import o.r.w_2;

/**
 * Receives the title string and shows it in the collapsed or expanded title view. Any stored local
 * notification for a file of that name is cancelled and deleted.
 */
public final class CancelNotificationConsumer implements w_2 {
    public final VideoPlayerActivity activity;

    @Override
    public final void a(Object t) {
        VideoPlayerActivity activity = this.activity;
        String value = (String) t;
        PlayerViewModel viewModel = activity.viewModel;
        if (viewModel.isCollapsed) {
            activity.getBinding().tvCollapsedTitle.setText(value);
            View ivCollapsePlayer = activity.getBinding().ivCollapsePlayer;
            // 8 is View.GONE, so the collapse button is hidden while the player is collapsed.
            ivCollapsePlayer.setVisibility(8);
        } else {
            activity.getBinding().tvTitle.setText(value);
        }
        Database database = (Database) y.b.d.b_2.a(Database.class, null, null);
        // A null title still updates the text view but skips the notification lookup.
        if (value != null) {
            FileNotificationRepository historyDao = database.getHistoryDao();
            FileLocalNotification findByFileName = historyDao.findByFileName(value);
            if (findByFileName != null) {
                // cancel matches only a PendingIntent with the same request code and receiver
                // intent used when scheduling, so notificationId must be passed unchanged.
                // 134217728 is FLAG_UPDATE_CURRENT.
                int notificationId = findByFileName.notificationId;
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
