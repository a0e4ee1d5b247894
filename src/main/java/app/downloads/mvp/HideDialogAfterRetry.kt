/*
 * A completion action in onCompletion's form: it takes a collector and a nullable cause, uses
 * neither, and hides the presenter's bottom dialog whether or not a cause is present.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.flow.FlowCollector

class HideDialogAfterRetry(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    /**
     * Any thrown cause, of any type, ends with the hidden dialog.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        presenter.viewState.hideDialog()
    }
}
