/*
 * Drives a now-playing bar for the shared player in App.playerState. setupControls wires the click
 * and swipe listeners, and bindPlaybackView fills the elapsed-time, title and total-duration
 * labels and keeps them updated. openVideoPlayer launches VideoPlayerActivity at the current item.
 * The current item is found by matching the name in playerState.currentFile against
 * playerState.files. A "timer_is_running" flag in SharedPreferences lets bindPlaybackView start
 * the one-second elapsed-time updater only while the flag is unset.
 */
package app.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.player.listeners.PlayerState;
import app.util.file.FileUtilsKt;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayerControls {

    /**
     * Playback position in milliseconds, set before an instance is handed to TimerTickRunnable.
     */
    public long elapsedMillis;
    public float touchDownY;

    /**
     * Minutes are not capped at 60, and seconds are the remainder. For example, 125000 ms gives
     * "2:05" and 3725000 ms gives "62:05".
     */
    public String formatDuration(Long duration) {
        return String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Takes the last index whose name equals the current file name, or 0 if nothing matches or
     * currentFile is null. files must be non-null and non-empty, because the chosen entry is read
     * before launching.
     */
    public final void openVideoPlayer(Activity activity) {
        Intent videoPlayerIntent = new Intent(activity, VideoPlayerActivity.class);
        PlayerState playerState = (PlayerState) App.playerState;
        ArrayList<FileManagerItem> videoPlayerFiles = playerState.files;
        int position = 0;
        LiveData currentFile = playerState.currentFile;
        if (currentFile != null) {
            String fileName = (String) currentFile.getValue();
            if (videoPlayerFiles != null) {
                for (int i = 0; i < videoPlayerFiles.size(); i++) {
                    if (videoPlayerFiles.get(i).getName().equals(fileName)) {
                        position = i;
                    }
                }
            }
        }
        videoPlayerIntent.putParcelableArrayListExtra("files", videoPlayerFiles);
        videoPlayerIntent.putExtra("videoPosition", position);
        // The activity starts, with a slide animation, only when FileUtilsKt.isNotLossless returns
        // true for that entry's extension; otherwise the call does nothing.
        if(FileUtilsKt.isNotLossless(videoPlayerFiles.get(position).getExtension())) {
            activity.startActivityForResult(videoPlayerIntent, 7848);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
        }
    }

    /**
     * The bar gets an open-on-click listener and a swipe listener, both holding this instance. The
     * play and pause listeners each receive their own view first and the other view second.
     */
    public void setupControls(Activity activity, ImageView closeImage, ImageView playImage,
                              ImageView pauseImage, ConstraintLayout nowPlayingBar) {
        nowPlayingBar.setOnClickListener(new OpenPlayerClickListener(this, activity));
        nowPlayingBar.setOnTouchListener(new SwipeTouchListener(this, activity));

        closeImage.setOnClickListener(new ClosePlayerClickListener(nowPlayingBar, activity));

        playImage.setOnClickListener(new PlayClickListener(playImage, pauseImage));

        pauseImage.setOnClickListener(new PauseClickListener(pauseImage, playImage));
    }

    public void bindPlaybackView(Context activity, TextView elapsedDuration, ImageView playImage,
                                 ImageView pauseImage, TextView nowPlayingName, TextView totalDuration,
                                 ConstraintLayout nowPlayingBar) {
        SimpleExoPlayer audioPlayer = ((PlayerState) App.playerState).player;
        // Without a player, nothing is bound and the bar's visibility is left as it was.
        if (audioPlayer != null) {
            // elapsedMillis is set on a fresh instance handed to the updater, not on this one.
            PlayerControls playerControls = new PlayerControls();
            playerControls.elapsedMillis = audioPlayer.getCurrentPosition();
            SharedPreferences prefs = activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            // The flag is set right after posting and nothing here clears it, so later binds reuse
            // the running updater instead of posting another. new Handler() binds to the calling
            // thread's Looper, so this must run on a thread that has one.
            if (!prefs.getBoolean("timer_is_running", false)) {
                int delay = 1000;// задержка
                Handler handler = new Handler();
                handler.postDelayed(new TimerTickRunnable(playerControls, elapsedDuration, activity), delay);
                prefs.edit().putBoolean("timer_is_running", true).apply();
            }
            PlayerState playerState = (PlayerState) App.playerState;
            ArrayList<FileManagerItem> files = playerState.files;
            // The empty placeholder is shown when no name matches; if several match, the loop
            // keeps the last one.
            FileManagerItem currentAudio = new FileManagerItem("");
            LiveData currentFile = playerState.currentFile;
            if (currentFile != null) {
                String fileName = (String) currentFile.getValue();
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).getName().equals(fileName)) currentAudio = files.get(i);
                    }
                }
            }
            // The play and pause icons swap according to App.isPlaying, so only one is visible at
            // a time.
            if (App.isPlaying()) {
                playImage.setVisibility(View.GONE);
                pauseImage.setVisibility(View.VISIBLE);
            } else {
                pauseImage.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
            }
            // This reads the same player value that was stored in elapsedMillis above.
            Long elapsedDurationLong = audioPlayer.getCurrentPosition();
            elapsedDuration.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(elapsedDurationLong),
                    TimeUnit.MILLISECONDS.toSeconds(elapsedDurationLong) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                    (elapsedDurationLong))));
            nowPlayingName.setText(currentAudio.getName());
            Long durationLong = currentAudio.getDuration();
            totalDuration.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(durationLong),
                    TimeUnit.MILLISECONDS.toSeconds(durationLong) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                    (durationLong))));
            nowPlayingBar.setVisibility(View.VISIBLE);
            // When the listener sees reason 0, the labels move to the entry after the file whose
            // name matches the current one.
            audioPlayer.addListener(new Player.Listener() {

                @Override
                public void onPositionDiscontinuity(int reason) {
                    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                        Boolean back = false;
                        PlayerState playerState = (PlayerState) App.playerState;
                        ArrayList<FileManagerItem> files = playerState.files;
                        FileManagerItem currentAudio = new FileManagerItem("");
                        LiveData currentFile = playerState.currentFile;
                        if (currentFile != null) {
                            String fileName = (String) currentFile.getValue();
                            if (files != null) {
                                // With files a, b, c and current name b, the labels show c. When
                                // the current name is the last entry there is no next item, so the
                                // empty placeholder is shown.
                                for (int i = 0; i < files.size(); i++) {
                                    if (files.get(i).getName().equals(fileName)) {
                                        if (back) currentAudio = files.get(i);
                                        else if (i + 1 < files.size()) currentAudio = files.get(i + 1);
                                    }
                                }
                            }
                        }
                        nowPlayingName.setText(currentAudio.getName());
                        Long durationLong = currentAudio.getDuration();
                        totalDuration.setText(String.format("%d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(durationLong),
                                TimeUnit.MILLISECONDS.toSeconds(durationLong) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                                (durationLong))));
                        nowPlayingBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
