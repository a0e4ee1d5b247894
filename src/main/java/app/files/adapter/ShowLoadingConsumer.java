package app.files.adapter;

import android.view.View;

import t.p.c.j;

/**
 * Shows the loading view for each emitted query; the query value itself is ignored.
 */
public final class ShowLoadingConsumer implements q.a.h.b_2 {
    public final SearchFragment owner;

    @Override // q.a.h.b_2
    public final void a(Object obj) {
        SearchFragment searchFragment = this.owner;
        CharSequence charSequence = (CharSequence) obj;
        SearchFragment.Companion companion = SearchFragment.Companion;
        j.e(searchFragment, "this$0");
        View view = searchFragment.loadingView;
        if (view != null) {
            // 0 is View.VISIBLE. An unset loading view throws a NullPointerException.
            view.setVisibility(0);
        } else {
            j.l("flLoading");
            throw null;
        }
    }

    public ShowLoadingConsumer(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
