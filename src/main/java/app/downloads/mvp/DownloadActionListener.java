package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

import moxy.PresenterScopeKt;

import u.a.a2.w_2;

import app.download.gateway.DownloadGateway;
import app.download.gateway.PauseContinuation;

/**
 * Acts by code. 2 starts a PauseContinuation on the gateway and shows the running state. 3 and -1
 * run updateDownload and show pause or error. Any other code does nothing.
 */
public final class DownloadActionListener implements View.OnClickListener {
    public final int $code;
    public final long $id;
    public final DownloadsBottomSheet bottomSheet;

    public DownloadActionListener(DownloadsBottomSheet downloadsBottomSheet, int code, long id) {
        this.bottomSheet = downloadsBottomSheet;
        this.$code = code;
        this.$id = id;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomSheet downloadsBottomSheet = this.bottomSheet;
        int code = this.$code;
        long id = this.$id;
        DownloadsBottomDialogPresenter presenter = downloadsBottomSheet.getPresenter();
        // Codes 3 and -1 issue the same updateDownload call for the id. They differ only in the
        // action collected and the state shown.
        if (code == 2) {
            DownloadGateway gateway = presenter.downloadsInteractor.gateway;
            PauseContinuation task = new PauseContinuation(gateway, id, null);
            w_2 flow = new w_2<>(task);
            RunningStateAction action = new RunningStateAction(presenter, null);
            q.a.f.b.a.Z(new u.a.a2.m(flow, action), PresenterScopeKt.getPresenterScope(presenter));
            presenter.getViewState().setVisibleRunning();
        } else if (code == 3) {
            Flow<Unit> flow = presenter.downloadsInteractor.updateDownload(id);
            PauseStateAction action = new PauseStateAction(presenter, null);
            q.a.f.b.a.Z(new u.a.a2.m(flow, action), PresenterScopeKt.getPresenterScope(presenter));
            presenter.getViewState().setVisiblePause();
        } else if (code == -1) {
            Flow<Unit> flow = presenter.downloadsInteractor.updateDownload(id);
            ErrorStateAction action = new ErrorStateAction(presenter, null);
            q.a.f.b.a.Z(new u.a.a2.m(flow, action), PresenterScopeKt.getPresenterScope(presenter));
            presenter.getViewState().setVisibleError();
        }
    }
}
