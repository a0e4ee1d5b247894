/*
 * Long-press handler for a file row. It opens the holder's popup menu and returns true, so the
 * press counts as consumed.
 */
package app.storage.downloads.adapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public ItemLongClickListener(FileAdapter.FileViewHolder owner) { this.owner = owner; }

    public final FileAdapter.FileViewHolder owner;

    @Override
    public final boolean onLongClick(View view) {
        owner.showPopupMenu(view);
        return true;
    }
}
