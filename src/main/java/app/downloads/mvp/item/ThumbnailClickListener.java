/*
 * Holds one download's view object and the holder that bound it. On each tap it reads the
 * download's status at that moment, not when the row was bound, so a status change after binding
 * is seen without rebinding.
 */
package app.downloads.mvp.item;

import android.view.View;

import androidx.core.os.BundleKt;

import app.ui.grid.adapter.TypedItemBinder;

import com.example.savefromNew.common.service.downloads.DownloadsManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a tap on a download item to the holder's item click callback, with action_open_menu
 * set to false.
 */
public final class ThumbnailClickListener implements View.OnClickListener {
    /**
     * Read again on every tap; the listener keeps the object itself, not a snapshot of its status.
     */
    public final DownloadViewObject item;
    public final DownloadItemViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        DownloadViewObject downloadViewObject = item;
        TypedItemBinder downloadItemViewHolder = viewHolder;
        // These checks throw if either field is null, so a listener built with null fails at its
        // first tap.
        Intrinsics.checkNotNullParameter(downloadViewObject, "$item");
        Intrinsics.checkNotNullParameter(downloadItemViewHolder, "this$0");
        DownloadsManager.DownloadState downloadState = downloadViewObject.getStatus();
        // Only paused, running or failed downloads react. Any other status, including null, makes
        // the tap do nothing.
        if (downloadState == DownloadsManager.DownloadState.PAUSED || downloadState == DownloadsManager.DownloadState.RUNNING || downloadState == DownloadsManager.DownloadState.ERROR) {
            Function2 onItemClick = downloadItemViewHolder.getOnItemClick();
            // If no callback is set, nothing is called either.
            if (onItemClick != null) {
                // The callback receives the same view object this listener holds, with a one-entry
                // bundle.
                onItemClick.invoke(downloadViewObject, BundleKt.bundleOf(new Pair[]{new Pair<>("action_open_menu", Boolean.FALSE)}));
            }
        }
    }

    /**
     * Both fields are final and set only here, so a listener always refers to the row it was
     * created for.
     */
    public ThumbnailClickListener(DownloadViewObject item, DownloadItemViewHolder viewHolder) {
        this.item = item;
        this.viewHolder = viewHolder;
    }
}
