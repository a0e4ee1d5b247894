package app.downloads.mvp

import app.downloads.mvp.item.DownloadViewObject
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * OneExecution commands run once and are not replayed when a view reattaches; AddToEndSingle keeps
 * only the latest call of each command.
 */
interface DownloadsView : MvpView {

    @OneExecution
    fun showClearCompleted()

    @OneExecution
    fun showError()

    @AddToEndSingle
    fun showItems(
            items: List<DownloadViewObject>
    )

    @AddToEndSingle
    fun setProgressVisible(
            progressVisible: Boolean
    )

    @AddToEndSingle
    fun setEmptyVisible(
            emptyVisible: Boolean
    )

    @OneExecution
    fun showItemMenu(
            item: DownloadViewObject
    )

}
