/*
 * A completion action shaped like the one Flow.onCompletion takes: a receiving collector and a
 * nullable cause. It ignores both and hides the bottom dialog, so a normal finish with a null
 * cause hides it too.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.flow.FlowCollector

class HideDialogAfterPause(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    /**
     * Whatever the failure cause, this only tells the view to hide.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        presenter.viewState.hideDialog()
    }
}
