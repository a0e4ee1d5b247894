/*
 * The activity's viewModel is read at click time, and guideShown is set before hideGuide runs. The
 * flag lives in PlayerViewModel, so it lasts only as long as that viewModel does.
 */
package app.player.listeners;

import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismiss tap on the guide marks it as dismissed in the viewModel, then hides it. Nothing is
 * written to preferences.
 */
public final class GuideCloseClickListener implements View.OnClickListener {
    public final VideoPlayerActivity videoPlayerActivity;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        if (playerViewModel != null) {
            playerViewModel.guideShown = true;
            videoPlayerActivity.hideGuide();
            return;
        }
        // Reached only when there is no viewModel, and the click then throws.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        // This line is never reached, because throwUninitializedPropertyAccessException always
        // throws.
        throw null;
    }

    public GuideCloseClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivity = videoPlayerActivity;
    }
}
