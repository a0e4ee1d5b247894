/*
 * Runnable that puts a loaded file list into a StorageFilesFragment's adapter. It then switches
 * the screen from the loading view to either the list or the empty state.
 */
package app.storage.downloads;

import android.view.View;

import app.files.storage.StorageFilesFragment;
import app.storage.downloads.adapter.FileAdapter;

import java.util.List;

public final class FilesLoadedUpdate implements Runnable {

    public FilesLoadedUpdate(StorageFilesFragment owner, List files) {
        this.owner = owner;
        this.files = files;
    }

    public final StorageFilesFragment owner;
    public final List files;

    @Override
    public final void run() {
        // Does nothing once the fragment is no longer added to its activity, so the list is
        // dropped.
        if (owner.isAdded()) {
            FileAdapter adapter = owner.getAdapter();
            adapter.items = files;
            adapter.notifyDataSetChanged();
            owner.getBinding().llLoading.setVisibility(View.GONE);
            // Emptiness is read back from the adapter after the assignment. An empty list shows
            // the empty-state view in place of the RecyclerView, and a non-empty list does the
            // reverse.
            if (owner.getAdapter().items.isEmpty()) {
                owner.getBinding().recyclerView.setVisibility(View.GONE);
                owner.getBinding().llEmptyState.setVisibility(View.VISIBLE);
            } else {
                owner.getBinding().recyclerView.setVisibility(View.VISIBLE);
                owner.getBinding().llEmptyState.setVisibility(View.GONE);
            }
        }
    }
}
