/*
 * Removes one download when a bottom-sheet view is clicked. The removal flow for the stored id
 * comes from the presenter's downloads manager. A HideDialogAfterRemove action is attached to run
 * when that flow ends, and the result is collected in the presenter's scope.
 */
package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import moxy.PresenterScopeKt;

public final class DeleteDownloadListener implements View.OnClickListener {
    public final long id;
    public final DownloadsBottomSheet bottomSheet;

    public DeleteDownloadListener(DownloadsBottomSheet downloadsBottomSheet, long id) {
        this.bottomSheet = downloadsBottomSheet;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomDialogPresenter presenter = bottomSheet.getPresenter();
        Flow<Unit> flow = presenter.getDownloadsManager().remove(id);
        Function3 action = new HideDialogAfterRemove(presenter);
        // onCompletion runs the action after the flow ends normally, with an error, or by
        // cancellation. launchIn returns at once without waiting for the removal.
        FlowKt.launchIn(FlowKt.onCompletion(flow, action), PresenterScopeKt.getPresenterScope(presenter));
    }
}
