package app.player.listeners;

import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

import t.p.c.j;
import t.t.f;

/**
 * Dismiss tap on the guide marks it as dismissed in the viewModel, then hides it. Nothing is
 * written to preferences.
 */
public final class VideoDismissClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = activity;
        f<Object>[] properties = VideoPlayerActivity.delegatedProperties;
        j.e(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        if (playerViewModel != null) {
            playerViewModel.guideDismissed = true;
            videoPlayerActivity.hideGuide();
            return;
        }
        // Reached only when there is no viewModel, and the click then throws.
        j.l("viewModel");
        throw null;
    }

    public VideoDismissClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
