/*
 * Forwards a click to the downloads fragment's emptyListListener as onListEmpty. The listener is
 * read at click time, so whichever one is set when the click arrives is used.
 */
package app.storage.downloads;

import android.view.View;

public final class DownloadSomethingClickListener implements View.OnClickListener {

    public DownloadSomethingClickListener(StorageDownloadsFragment owner) { this.owner = owner; }

    public final StorageDownloadsFragment owner;

    @Override
    public final void onClick(View view) {
        // With no host listener set, the click does nothing; otherwise it reports an empty
        // list.
        if (owner.emptyListListener != null) {
            owner.emptyListListener.onListEmpty();
        }
    }
}
