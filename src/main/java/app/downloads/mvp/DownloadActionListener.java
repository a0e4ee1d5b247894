package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import moxy.PresenterScopeKt;

import app.download.gateway.DownloadGateway;

/**
 * Acts by code. 2 starts a PauseContinuation on the gateway and shows the running state. 3 and -1
 * run resume and show pause or error. Any other code does nothing.
 */
public final class DownloadActionListener implements View.OnClickListener {
    public final int code;
    public final long id;
    public final DownloadsBottomSheet bottomSheet;

    public DownloadActionListener(DownloadsBottomSheet downloadsBottomSheet, int code, long id) {
        this.bottomSheet = downloadsBottomSheet;
        this.code = code;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomDialogPresenter presenter = bottomSheet.getPresenter();
        // Codes 3 and -1 issue the same resume call for the id. They differ only in the
        // action collected and the state shown.
        if (code == 2) {
            DownloadGateway gateway = presenter.getDownloadsManager().getGateway();
            Flow<Unit> flow = gateway.pause(id);
            Function3 action = new HideDialogAfterPause(presenter);
            FlowKt.launchIn(FlowKt.onCompletion(flow, action), PresenterScopeKt.getPresenterScope(presenter));
            presenter.getViewState().setVisibleRunning();
        } else if (code == 3) {
            Flow<Unit> flow = presenter.getDownloadsManager().resume(id);
            Function3 action = new HideDialogAfterResume(presenter);
            FlowKt.launchIn(FlowKt.onCompletion(flow, action), PresenterScopeKt.getPresenterScope(presenter));
            presenter.getViewState().setVisiblePause();
        } else if (code == -1) {
            Flow<Unit> flow = presenter.getDownloadsManager().resume(id);
            Function3 action = new HideDialogAfterRetry(presenter);
            FlowKt.launchIn(FlowKt.onCompletion(flow, action), PresenterScopeKt.getPresenterScope(presenter));
            presenter.getViewState().setVisibleError();
        }
    }
}
