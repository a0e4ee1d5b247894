package app.downloads.mvp.item;

import android.view.View;

import app.common.adapter.BaseItemViewHolder;

import com.example.savefromNew.common.service.downloads.DownloadsManager;

import t.p.b.p_2;
import t.p.c.j;

/**
 * Forwards a tap on a download item to the holder's binder, with action_open_menu set to false.
 */
public final class DownloadStateMenuClickListener implements View.OnClickListener {
    public final DownloadViewObject item;
    public final DownloadItemViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        DownloadViewObject downloadViewObject = item;
        BaseItemViewHolder downloadItemViewHolder = viewHolder;
        j.e(downloadViewObject, "$item");
        j.e(downloadItemViewHolder, "this$0");
        DownloadsManager.DownloadState downloadState = downloadViewObject.status;
        // Only paused, running or failed downloads react. Any other status, including null, makes
        // the tap do nothing.
        if (downloadState == DownloadsManager.DownloadState.PAUSED || downloadState == DownloadsManager.DownloadState.RUNNING || downloadState == DownloadsManager.DownloadState.ERROR) {
            p_2 function2 = downloadItemViewHolder.binder;
            // If no binder is set, nothing is called either.
            if (function2 != null) {
                function2.invoke(downloadViewObject, o.j.a.d(new t.e[]{new t.e<>("action_open_menu", Boolean.FALSE)}));
            }
        }
    }

    public DownloadStateMenuClickListener(DownloadViewObject item, DownloadItemViewHolder viewHolder) {
        this.item = item;
        this.viewHolder = viewHolder;
    }
}
