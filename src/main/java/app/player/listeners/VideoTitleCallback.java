package app.player.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.filebrowser.FileNotificationScheduler;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.util.HashMap;
import java.util.Random;

import o.r.w_2;

import t.p.c.j;
import t.t.f;

/**
 * Receives the current file name, updates the title, and replaces any scheduled notification for
 * that file with a new one carrying startTime.
 */
public final class VideoTitleCallback implements w_2 {
    public final VideoPlayerActivity activity;
    public final long startTime;

    @Override
    public final void a(Object obj) {
        VideoPlayerActivity videoPlayerActivity = activity;
        long time = startTime;
        String str = (String) obj;
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        j.e(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        // An unset viewModel ends in a thrown exception before any view changes.
        if (playerViewModel == null) {
            j.l("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding13().tvVideoTitle.setText(str);
            View view = videoPlayerActivity.getBinding13().ivCollapsePlayer;
            j.d(view, "binding.ivCollapsePlayer");
            view.setVisibility(8);
        } else {
            videoPlayerActivity.getBinding13().tvAudioTitle.setText(str);
        }
        // Cancel a pending notification for this file and drop its record
        j.e(videoPlayerActivity, "context");
        Database database = (Database) y.b.d.b_2.a(Database.class, null, null);
        // A null name skips both the cancel and the new record.
        if (str != null) {
            FileNotificationRepository historyDao = database.getHistoryDao();
            FileLocalNotification notification = historyDao.findByFileName(str);
            if (notification != null) {
                // The PendingIntent must match the scheduled one, with the same receiver and
                // request code, for the alarm cancel to find it.
                int requestCode = notification.notificationId;
                new HashMap<>();
                ((AlarmManager) videoPlayerActivity.getSystemService("alarm"))
                        .cancel(PendingIntent.getBroadcast(videoPlayerActivity, requestCode,
                        new Intent(videoPlayerActivity, LocalNotificationBroadcastReceiver.class), 134217728));
                historyDao.delete(notification);
            }
        }
        // Store a new record and schedule its notification
        j.e(videoPlayerActivity, "context");
        FileNotificationRepository historyDao2 = ((Database) y.b.d.b_2.a(Database.class, null, null)).getHistoryDao();
        // After the delete above, this lookup is normally empty, so each call replaces the record.
        if (str != null && historyDao2.findByFileName(str) == null) {
            // The same random value is stored with the record and given to the scheduler.
            int nextInt = new Random().nextInt();
            historyDao2.insert(new FileLocalNotification(str, 9462, nextInt, time));
            FileNotificationScheduler scheduler = new FileNotificationScheduler(videoPlayerActivity, nextInt);
            scheduler.schedule(scheduler.builder, true, 9462, str, time);
        }
    }

    public VideoTitleCallback(VideoPlayerActivity videoPlayerActivity, long startTime) {
        this.activity = videoPlayerActivity;
        this.startTime = startTime;
    }
}
