/*
 * A receiver tied to one MainActivity that wires two separate PlayerControls objects to the
 * collapsed player bar. One sets up the close, play and pause buttons on the bar. The other binds
 * the time, name and duration views for playback. Both calls use the same play and pause buttons
 * and the same layout, so changing the arguments of one affects views the other also drives.
 */
package app.main.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.filebrowser.PlayerControls;

import com.example.savefromNew.main.MainActivity;

/**
 * On every broadcast, rebinds the collapsed player controls and the playback view to the
 * activity's current views.
 */
public class CollapsePlayerReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public CollapsePlayerReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // New PlayerControls are built for each broadcast, and the view fields are read when it
        // arrives, not at construction.
        PlayerControls playerControls = new PlayerControls();
        MainActivity mainActivity = activity;
        playerControls.setupControls(mainActivity, mainActivity.closePlayerButton, mainActivity.playPlayerButton, mainActivity.pausePlayerButton, mainActivity.collapsedPlayerLayout);
        PlayerControls playbackControls = new PlayerControls();
        MainActivity mainActivity2 = activity;
        playbackControls.bindPlaybackView(mainActivity2, mainActivity2.playerItemTimeView, mainActivity2.playPlayerButton, mainActivity2.pausePlayerButton, mainActivity2.playerItemNameView, mainActivity2.playerItemDurationView, mainActivity2.collapsedPlayerLayout);
    }
}
