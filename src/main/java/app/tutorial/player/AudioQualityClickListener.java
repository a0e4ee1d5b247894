/*
 * Forwards a click in the quality dialog to the dialog's presenter as the clicked view's id. The
 * dialog reference is checked for null before it is used.
 */
package app.tutorial.player;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that passes the clicked view's id to the dialog's presenter, which picks the
 * action from that id.
 */
public final class AudioQualityClickListener implements View.OnClickListener {
    public final QualityDialogFragment fragment;

    /**
     * Takes the dialog without checking it; a null reference only surfaces when a click arrives.
     */
    public AudioQualityClickListener(QualityDialogFragment qualityDialogFragment) {
        this.fragment = qualityDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        QualityDialogFragment qualityDialogFragment = this.fragment;
        // Throws NullPointerException, naming "this$0", if the listener was built with a null
        // fragment.
        Intrinsics.checkNotNullParameter(qualityDialogFragment, "this$0");
        // Only the view id is passed on, so the presenter tells views apart by id alone.
        qualityDialogFragment.getPresenter().onViewClick(view.getId());
    }
}
