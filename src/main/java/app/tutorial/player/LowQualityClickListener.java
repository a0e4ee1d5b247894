/*
 * Sends each click to the quality dialog's presenter as onViewClick with the clicked view's id,
 * after a non-null check on the stored dialog.
 */
package app.tutorial.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that passes the clicked view's id to the dialog's presenter. The presenter chooses
 * the action, so one instance can serve several views.
 */
public final class LowQualityClickListener implements View.OnClickListener {
    public final QualityDialogFragment fragment;

    /**
     * Accepts any dialog reference as given, null included; the check waits until onClick runs and
     * the listener keeps the reference from then on.
     */
    public LowQualityClickListener(QualityDialogFragment qualityDialogFragment) {
        this.fragment = qualityDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        QualityDialogFragment qualityDialogFragment = this.fragment;
        // Throws NullPointerException, naming "this$0", if the listener was built with a null
        // fragment.
        Intrinsics.checkNotNullParameter(qualityDialogFragment, "this$0");
        // The presenter is looked up on every click rather than once at construction.
        qualityDialogFragment.getPresenter().onViewClick(view.getId());
    }
}
