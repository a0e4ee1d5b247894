/*
 * Reacts to a new current file name by showing it as the video or audio title, then resetting that
 * file's scheduled notification. An existing record found by file name has its alarm cancelled
 * through AlarmManager and is deleted. A new record with a random id and the observer's startTime
 * is then inserted, and the same values go to NotificationScheduler. The activity's viewModel must
 * be set before the first change arrives.
 */
package app.player.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.filebrowser.NotificationScheduler;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;

import com.example.savefromNew.common.db.Database;
import org.koin.java.KoinJavaComponent;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.util.Random;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the current file name, updates the title, and replaces any scheduled notification for
 * that file with a new one carrying startTime.
 */
public final class RescheduleNotificationObserver implements Observer<Object> {
    /**
     * Supplies the view model, the view binding, the alarm service and the context for both the
     * broadcast and the scheduler.
     */
    public final VideoPlayerActivity videoPlayerActivity;
    public final long startTime;

    @Override
    public final void onChanged(Object obj) {
        // A null value passes the cast; any other non-String value throws ClassCastException.
        String str = (String) obj;
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        // An unset viewModel ends in a thrown exception before any view changes.
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding().tvVideoTitle.setText(str);
            // Only the video layout hides its collapse button; the audio branch changes its title
            // alone.
            View view = videoPlayerActivity.getBinding().ivCollapsePlayer;
            view.setVisibility(View.GONE);
        } else {
            videoPlayerActivity.getBinding().tvAudioTitle.setText(str);
        }
        // Cancel a pending notification for this file and drop its record
        Database database = (Database) KoinJavaComponent.get(Database.class);
        // A null name skips both the cancel and the new record.
        if (str != null) {
            FileNotificationRepository historyDao = database.getHistoryDao();
            FileLocalNotification notification = historyDao.findByFileName(str);
            if (notification != null) {
                // The PendingIntent must match the scheduled one, with the same receiver and
                // request code, for the alarm cancel to find it.
                int requestCode = notification.getMId();
                ((AlarmManager) videoPlayerActivity.getSystemService("alarm"))
                        .cancel(PendingIntent.getBroadcast(videoPlayerActivity, requestCode,
                        new Intent(videoPlayerActivity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                // When no record exists, nothing is cancelled and the flow goes straight to
                // inserting a new one.
                historyDao.delete(notification);
            }
        }
        // Store a new record and schedule its notification
        FileNotificationRepository historyDao = ((Database) KoinJavaComponent.get(Database.class)).getHistoryDao();
        // After the delete above, this lookup is normally empty, so each call replaces the record.
        if (str != null && historyDao.findByFileName(str) == null) {
            // The same random value is stored with the record and given to the scheduler.
            int notificationId = new Random().nextInt();
            // Random().nextInt() spans the whole int range, negatives included; the constant 9462
            // goes unchanged into both the record and the scheduler call.
            historyDao.insert(new FileLocalNotification(str, 9462, notificationId, startTime));
            NotificationScheduler scheduler = new NotificationScheduler(videoPlayerActivity, notificationId);
            // The insert comes first, so the stored record already holds notificationId when
            // scheduling starts.
            scheduler.scheduleNotification(scheduler.context, true, 9462, str, startTime);
        }
    }

    public RescheduleNotificationObserver(VideoPlayerActivity videoPlayerActivity, long startTime) {
        this.videoPlayerActivity = videoPlayerActivity;
        this.startTime = startTime;
    }
}
