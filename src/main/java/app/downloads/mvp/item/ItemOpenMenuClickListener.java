package app.downloads.mvp.item;

import android.view.View;

import app.common.adapter.BaseItemViewHolder;

import t.p.b.p_2;
import t.p.c.j;

/**
 * Forwards a tap on an item's menu control to the holder's binder, with action_open_menu set to
 * true.
 */
public final class ItemOpenMenuClickListener implements View.OnClickListener {
    public final DownloadItemViewHolder viewHolder;
    public final DownloadViewObject item;

    @Override
    public final void onClick(View view) {
        BaseItemViewHolder downloadItemViewHolder = viewHolder;
        DownloadViewObject downloadViewObject = item;
        j.e(downloadItemViewHolder, "this$0");
        j.e(downloadViewObject, "$item");
        p_2 function2 = downloadItemViewHolder.binder;
        // If no binder is set, the tap is ignored.
        if (function2 != null) {
            function2.invoke(downloadViewObject, o.j.a.d(new t.e[]{new t.e<>("action_open_menu", Boolean.TRUE)}));
        }
    }

    public ItemOpenMenuClickListener(DownloadItemViewHolder viewHolder, DownloadViewObject item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }
}
