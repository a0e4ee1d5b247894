/*
 * Wraps the documents page's loading block, list and empty block around an inflated view. bind
 * finds them once by id, and getRoot gives back that view.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

/**
 * Binding of fragment_storage_files: the documents list with its loading and empty states.
 */
public final class FragmentStorageFilesBinding implements ViewBinding {
    public final View root;
    public final LinearLayout llLoading;
    public final RecyclerView recyclerView;
    public final LinearLayout llEmptyState;

    public FragmentStorageFilesBinding(View root, LinearLayout llLoading, RecyclerView recyclerView, LinearLayout llEmptyState) {
        this.root = root;
        this.llLoading = llLoading;
        this.recyclerView = recyclerView;
        this.llEmptyState = llEmptyState;
    }

    public static FragmentStorageFilesBinding bind(View view) {
        // The lookups must follow the constructor's parameter order: loading, list, then empty
        // state. Swapping the two LinearLayout ids would still compile.
        return new FragmentStorageFilesBinding(view, view.findViewById(R.id.llLoading),
                view.findViewById(R.id.recyclerView), view.findViewById(R.id.llEmptyState));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
