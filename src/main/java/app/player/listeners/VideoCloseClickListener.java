package app.player.listeners;

import android.content.Intent;
import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;


public final class VideoCloseClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = activity;
        // The result must be set before finish() for the caller to receive it; -1 is RESULT_OK.
        videoPlayerActivity.setResult(-1, new Intent());
        videoPlayerActivity.finish();
    }

    public VideoCloseClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
