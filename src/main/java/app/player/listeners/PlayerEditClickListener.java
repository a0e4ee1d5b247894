/*
 * Each click builds a new AlertDialog from the activity's viewModel and strings. Title and message
 * depend on isVideo, Buy hands over to ComingSoonClickListener, and Cancel only closes the dialog.
 * The order at the end matters: the window flag is set before show, the decor view's system UI
 * flags are applied after show, and the flag is cleared only once they are in place.
 */
package app.player.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import app.util.CommonExtensionsKt;

import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the edit dialog, titled and described for video or audio according to viewModel.isVideo;
 * buy is handled by ComingSoonClickListener.
 */
public final class PlayerEditClickListener implements View.OnClickListener {
    public final VideoPlayerActivity videoPlayerActivity;

    @Override
    public final void onClick(View view) {
        // The builder uses the activity as its context, so the dialog takes the activity's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(videoPlayerActivity);
        PlayerViewModel titleViewModel = videoPlayerActivity.viewModel;
        View decorView = null;
        // Each viewModel read throws if it is unset, before the dialog is built.
        if (titleViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        AlertDialog.Builder dialogBuilder = builder.setTitle(titleViewModel.isVideo ? R.string.video_edit_title : R.string.audio_edit_title).setPositiveButton(R.string.buy, new ComingSoonClickListener(videoPlayerActivity)).setNegativeButton(R.string.cancel, null);
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        String description = videoPlayerActivity.getString(playerViewModel.isVideo ? R.string.video_edit_desc : R.string.audio_edit_desc);
        // The description text is made a bullet list before it becomes the dialog message.
        AlertDialog dialog = dialogBuilder.setMessage(CommonExtensionsKt.toBulletList(description, videoPlayerActivity)).create();
        // Show the dialog unfocusable, reapply the immersive flags, then make it focusable again
        Window window = dialog.getWindow();
        // getWindow may return null, and each window step is skipped on its own when it does.
        if (window != null) {
            window.setFlags(8, 8);
        }
        dialog.show();
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            decorView = window2.getDecorView();
        }
        // The dialog's own window gets the same 5894 flags as the player window, so the screen
        // stays fullscreen while the dialog shows.
        if (decorView != null) {
            decorView.setSystemUiVisibility(5894);
        }
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            // Clearing the flag last lets the dialog's buttons take focus and input once the
            // fullscreen flags are already applied.
            window3.clearFlags(8);
        }
    }

    public PlayerEditClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivity = videoPlayerActivity;
    }
}
