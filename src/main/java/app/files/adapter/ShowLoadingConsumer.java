/*
 * RxJava consumer that ignores the value it receives and makes the owning SearchFragment's loading
 * view visible.
 */
package app.files.adapter;

import android.view.View;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ShowLoadingConsumer implements Consumer {
    public final SearchFragment owner;

    @Override // Consumer
    public final void accept(Object obj) {
        SearchFragment searchFragment = this.owner;
        View view = searchFragment.loadingView;
        if (view != null) {
            // An unset loading view throws instead of being skipped.
            view.setVisibility(View.VISIBLE);
        } else {
            // This call throws UninitializedPropertyAccessException with the name flLoading, so
            // the throw null below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("flLoading");
            throw null;
        }
    }

    public ShowLoadingConsumer(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
