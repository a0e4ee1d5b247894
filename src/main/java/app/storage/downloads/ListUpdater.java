/*
 * Runnable that puts a loaded file list into a StorageDownloadsFragment's adapter. It then hides
 * the loading view and shows either the list or the empty state.
 */
package app.storage.downloads;

import android.view.View;

import app.storage.downloads.adapter.FileAdapter;

import java.util.List;

public final class ListUpdater implements Runnable {
    public ListUpdater(StorageDownloadsFragment owner, List files) {
        this.owner = owner;
        this.files = files;
    }

    public final StorageDownloadsFragment owner;
    public final List files;

    @Override
    public final void run() {
        // If the fragment is no longer added to its activity, the run does nothing and the list is
        // dropped.
        if (owner.isAdded()) {
            FileAdapter adapter = owner.getAdapter();
            adapter.items = files;
            adapter.notifyDataSetChanged();
            // The loading view is hidden in both outcomes, before the list or the empty state is
            // chosen.
            owner.getBinding().loading.setVisibility(View.GONE);
            if (owner.getAdapter().items.isEmpty()) {
                owner.getBinding().recycler.setVisibility(View.GONE);
                owner.getBinding().emptyState.setVisibility(View.VISIBLE);
            } else {
                owner.getBinding().recycler.setVisibility(View.VISIBLE);
                owner.getBinding().emptyState.setVisibility(View.GONE);
            }
        }
    }
}
