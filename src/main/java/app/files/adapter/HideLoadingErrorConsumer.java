/*
 * RxJava consumer that takes a Throwable, hides the owning SearchFragment's loading view and
 * prints the throwable's stack trace.
 */
package app.files.adapter;

import android.view.View;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class HideLoadingErrorConsumer implements Consumer {
    public final SearchFragment owner;

    @Override // Consumer
    public final void accept(Object obj) {
        SearchFragment searchFragment = this.owner;
        Throwable throwable = (Throwable) obj;
        View view = searchFragment.loadingView;
        if (view != null) {
            // The stack trace is printed only when the view exists.
            view.setVisibility(View.GONE);
            throwable.printStackTrace();
            return;
        }
        // Throws Kotlin's UninitializedPropertyAccessException with the name flLoading, so the
        // throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("flLoading");
        throw null;
    }

    public HideLoadingErrorConsumer(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
