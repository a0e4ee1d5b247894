package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

import moxy.PresenterScopeKt;

/**
 * Deletes the download with the given id when clicked.
 */
public final class DeleteDownloadListener implements View.OnClickListener {
    public final long $id;
    public final DownloadsBottomSheet bottomSheet;

    public DeleteDownloadListener(DownloadsBottomSheet downloadsBottomSheet, long id) {
        this.bottomSheet = downloadsBottomSheet;
        this.$id = id;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomSheet downloadsBottomSheet = this.bottomSheet;
        long id = this.$id;
        DownloadsBottomDialogPresenter presenter = downloadsBottomSheet.getPresenter();
        Flow<Unit> flow = presenter.downloadsInteractor.deleteDownload(id);
        DownloadDeletedAction action = new DownloadDeletedAction(presenter, null);
        // The delete runs in the presenter scope, so it is cancelled if the presenter is destroyed
        // first. The sheet is not hidden here.
        q.a.f.b.a.Z(new u.a.a2.m(flow, action), PresenterScopeKt.getPresenterScope(presenter));
    }
}
