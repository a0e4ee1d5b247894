/*
 * Reacts to a new current file name by updating the player's title views. For video it sets the
 * video title and hides the collapse button. For audio it looks the name up in the view model's
 * playlist, shows that file's album art or a default icon, and then sets the audio title.
 */
package app.player.listeners;

import android.net.Uri;
import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.io.File;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the current file name and updates the title and, for audio, the cover art.
 */
public final class TitleArtworkObserver implements Observer<Object> {
    public final VideoPlayerActivity activity;

    @Override
    public final void onChanged(Object obj) {
        VideoPlayerActivity videoPlayerActivity = activity;
        String str = (String) obj;
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        // Filled only on the audio branch, and only when the playlist holds an item with the
        // received name.
        String path = null;
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding().tvVideoTitle.setText(str);
            View view = videoPlayerActivity.getBinding().ivCollapsePlayer;
            // 8 is the value of View.GONE, so the button is hidden and takes no layout space.
            view.setVisibility(8);
        } else {
            // The first file whose name equals the received name supplies the path; with no list
            // or no match the path stays null.
            Iterable<FileManagerItem> iterable = playerViewModel.playlist;
            if (iterable != null) {
                FileManagerItem match = null;
                for (FileManagerItem fileManagerItem : iterable) {
                    // areEqual treats two nulls as equal, so a null name matches an item whose
                    // getName() is null.
                    if (Intrinsics.areEqual(fileManagerItem.getName(), str)) {
                        match = fileManagerItem;
                        break;
                    }
                }
                if (match != null) {
                    path = match.getPath();
                }
            }
            Uri uri;
            // Without a path, no cover is set here and the default icon is used below.
            if (path == null) {
                uri = Uri.EMPTY;
            } else {
                // A Uri.EMPTY returned by getAlbumArtUri is handled exactly like a missing path.
                uri = videoPlayerActivity.getAlbumArtUri(new File(path));
            }
            if (!Intrinsics.areEqual(uri, Uri.EMPTY)) {
                videoPlayerActivity.getBinding().ivAudioCover.setImageURI(uri);
            }
            // The default icon also covers a URI that left the view with no drawable.
            if (videoPlayerActivity.getBinding().ivAudioCover.getDrawable() == null || Intrinsics.areEqual(uri, Uri.EMPTY)) {
                videoPlayerActivity.getBinding().ivAudioCover.setImageResource(R.drawable.ic_audio_player);
            }
            // The title is set after the cover on every audio path, including the default-icon
            // one.
            videoPlayerActivity.getBinding().tvAudioTitle.setText(str);
        }
    }

    public TitleArtworkObserver(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
