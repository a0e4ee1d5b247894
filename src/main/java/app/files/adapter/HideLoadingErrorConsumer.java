package app.files.adapter;

import android.view.View;

import t.p.c.j;

/**
 * On a search error, hides the loading view and logs the throwable.
 */
public final class HideLoadingErrorConsumer implements q.a.h.b_2 {
    public final SearchFragment owner;

    @Override // q.a.h.b_2
    public final void a(Object obj) {
        SearchFragment searchFragment = this.owner;
        Throwable th = (Throwable) obj;
        SearchFragment.Companion companion = SearchFragment.Companion;
        j.e(searchFragment, "this$0");
        View view = searchFragment.loadingView;
        if (view != null) {
            // 8 is View.GONE. The stack trace is printed only when the view exists.
            view.setVisibility(8);
            th.printStackTrace();
            return;
        }
        j.l("flLoading");
        throw null;
    }

    public HideLoadingErrorConsumer(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
