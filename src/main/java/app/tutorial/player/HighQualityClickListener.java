/*
 * Passes clicks on its view to the quality dialog's presenter through onViewClick. Only the view
 * id is sent, and the stored dialog is first confirmed to be non-null.
 */
package app.tutorial.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that passes the clicked view's id to the dialog's presenter, which decides what
 * the click means.
 */
public final class HighQualityClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and read on every click; a null here is only reported at click
     * time.
     */
    public final QualityDialogFragment fragment;

    public HighQualityClickListener(QualityDialogFragment qualityDialogFragment) {
        this.fragment = qualityDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        QualityDialogFragment qualityDialogFragment = this.fragment;
        // Throws NullPointerException, naming "this$0", if the listener was built with a null
        // fragment.
        Intrinsics.checkNotNullParameter(qualityDialogFragment, "this$0");
        // The presenter is fetched at click time, so the listener holds no presenter reference.
        qualityDialogFragment.getPresenter().onViewClick(view.getId());
    }
}
