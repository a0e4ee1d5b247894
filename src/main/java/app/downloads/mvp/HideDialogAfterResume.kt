/*
 * Has the collector-and-nullable-cause shape of an onCompletion action. It never reads either
 * argument and always calls hideDialog on the presenter's view state, including on a null cause.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.flow.FlowCollector

class HideDialogAfterResume(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    /**
     * The cause is not inspected; every failure hides the bottom dialog.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        presenter.viewState.hideDialog()
    }
}
