/*
 * RxJava consumer that takes a result list, puts it into the owning SearchFragment's adapter, then
 * shows the results list and hides the loading view.
 */
package app.files.adapter;

import android.view.View;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShowResultsConsumer implements Consumer {
    public final SearchFragment owner;

    @Override // Consumer
    public final void accept(Object obj) {
        SearchFragment searchFragment = this.owner;
        List results = (List) obj;
        FileAdapter fileAdapter = searchFragment.adapter;
        // With no adapter the list is dropped, yet the views below are still switched; an empty
        // list shows an empty results view.
        if (fileAdapter != null) {
            fileAdapter.items = results;
            fileAdapter.notifyDataSetChanged();
        }
        View resultsView = searchFragment.rvFoundFiles;
        // rvFoundFiles is checked first, so when it is unset the exception leaves the loading view
        // visible.
        if (resultsView != null) {
            resultsView.setVisibility(View.VISIBLE);
            View loadingView = searchFragment.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flLoading");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rvFoundFiles");
            throw null;
        }
    }

    public ShowResultsConsumer(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
