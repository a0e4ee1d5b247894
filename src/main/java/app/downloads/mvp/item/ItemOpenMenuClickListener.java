package app.downloads.mvp.item;

import android.view.View;

import androidx.core.os.BundleKt;

import app.ui.grid.adapter.TypedItemBinder;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a tap on an item's menu control to the holder's item click callback, with
 * action_open_menu set to true.
 */
public final class ItemOpenMenuClickListener implements View.OnClickListener {
    public final DownloadItemViewHolder viewHolder;
    public final DownloadViewObject item;

    @Override
    public final void onClick(View view) {
        TypedItemBinder downloadItemViewHolder = viewHolder;
        DownloadViewObject downloadViewObject = item;
        Intrinsics.checkNotNullParameter(downloadItemViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(downloadViewObject, "$item");
        Function2 onItemClick = downloadItemViewHolder.getOnItemClick();
        // If no callback is set, the tap is ignored.
        if (onItemClick != null) {
            onItemClick.invoke(downloadViewObject, BundleKt.bundleOf(new Pair[]{new Pair<>("action_open_menu", Boolean.TRUE)}));
        }
    }

    public ItemOpenMenuClickListener(DownloadItemViewHolder viewHolder, DownloadViewObject item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }
}
