/*
 * Matches Flow.onCompletion's action signature of collector plus nullable cause. Neither is read;
 * the only effect is hideDialog on the presenter's view state, even when the cause is null.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.flow.FlowCollector

class HideDialogAfterRemove(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    /**
     * Hides the bottom dialog for every cause; the exception is not rethrown.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        presenter.viewState.hideDialog()
    }
}
