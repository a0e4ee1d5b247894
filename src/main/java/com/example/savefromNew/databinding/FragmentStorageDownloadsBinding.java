/*
 * Gives the downloads page's list, progress bar, empty-state block and that block's button as
 * fields. bind builds them from an already inflated view, and getRoot returns that same view.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

/**
 * Binding of fragment_storage_downloads: the downloads list, its loading and empty states, and the
 * "download something" button of the empty state.
 */
public final class FragmentStorageDownloadsBinding implements ViewBinding {
    public final View root;
    public final Button downloadSomething;
    public final LinearLayout emptyState;
    public final ProgressBar loading;
    public final RecyclerView recycler;

    public FragmentStorageDownloadsBinding(View root, Button downloadSomething, LinearLayout emptyState, ProgressBar loading, RecyclerView recycler) {
        this.root = root;
        this.downloadSomething = downloadSomething;
        this.emptyState = emptyState;
        this.loading = loading;
        this.recycler = recycler;
    }

    public static FragmentStorageDownloadsBinding bind(View view) {
        // Each id is looked up once under view. findViewById returns null for an id that is not in
        // that tree, and that null is stored as it is.
        return new FragmentStorageDownloadsBinding(view, view.findViewById(R.id.download_something),
                view.findViewById(R.id.empty_state), view.findViewById(R.id.loading), view.findViewById(R.id.recycler));
    }

    /**
     * Returns the view passed to bind, not a child of it.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
