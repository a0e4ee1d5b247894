package app.files.adapter;

import android.view.View;

import java.util.List;

import t.p.c.j;

/**
 * Replaces the adapter's items with the search results, then shows the results list and hides the
 * loading view.
 */
public final class ShowResultsConsumer implements q.a.h.b_2 {
    public final SearchFragment owner;

    @Override // q.a.h.b_2
    public final void a(Object obj) {
        SearchFragment searchFragment = this.owner;
        List list = (List) obj;
        SearchFragment.Companion companion = SearchFragment.Companion;
        j.e(searchFragment, "this$0");
        j.e(list, "items");
        FileAdapter fileAdapter = searchFragment.adapter;
        if (fileAdapter != null) {
            // The list is swapped by reference and followed by a full refresh, so no item diffing
            // or animation happens.
            fileAdapter.items = list;
            fileAdapter.notifyDataSetChanged();
        }
        View view = searchFragment.foundFilesList;
        if (view != null) {
            view.setVisibility(0);
            View view2 = searchFragment.loadingView;
            if (view2 != null) {
                view2.setVisibility(8);
            } else {
                j.l("flLoading");
                throw null;
            }
        } else {
            j.l("rvFoundFiles");
            throw null;
        }
    }

    public ShowResultsConsumer(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
