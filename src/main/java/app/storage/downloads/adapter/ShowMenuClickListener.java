/*
 * Opens a file row's popup menu by handing the tapped view to the owning view holder's
 * showPopupMenu.
 */
package app.storage.downloads.adapter;

import android.view.View;

public final class ShowMenuClickListener implements View.OnClickListener {

    public ShowMenuClickListener(FileAdapter.FileViewHolder owner) { this.owner = owner; }

    public final FileAdapter.FileViewHolder owner;

    @Override
    public final void onClick(View view) {
        // A plain click opens the same popup menu as a long press.
        owner.showPopupMenu(view);
    }
}
