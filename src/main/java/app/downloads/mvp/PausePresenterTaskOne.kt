package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.flow.FlowCollector

class PausePresenterTaskOne(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    /**
     * Runs when the action's flow ends, with or without a failure cause; it only shows the
     * paused state, which dismisses the sheet.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        presenter.viewState.showPaused()
    }
}
