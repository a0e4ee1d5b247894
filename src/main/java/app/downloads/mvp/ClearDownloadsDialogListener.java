/*
 * Starts clearing all downloads when a dialog button is clicked. It fetches the presenter from the
 * fragment at click time, then collects the presenter's clear flow with its upstream moved to the
 * IO dispatcher.
 */
package app.downloads.mvp;

import android.content.DialogInterface;

import com.example.savefromNew.downloads.DownloadsPresenter;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import moxy.PresenterScopeKt;

public final class ClearDownloadsDialogListener implements DialogInterface.OnClickListener {
    public final DownloadsFragment fragment;

    public ClearDownloadsDialogListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadsPresenter presenter = fragment.getPresenter();
        // The button index is never checked. The flow is launched in the presenter scope, so its
        // collection is tied to the presenter rather than to the dialog.
        FlowKt.launchIn(FlowKt.flowOn(presenter.clearDownloads(), Dispatchers.getIO()), PresenterScopeKt.getPresenterScope(presenter));
    }
}
