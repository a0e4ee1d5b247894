/*
 * Declares the screen commands a presenter sends to the downloads list. Under Moxy,
 * @AddToEndSingle commands keep only their latest call and replay it when a view reattaches, while
 * @OneExecution commands run once.
 */
package app.downloads.mvp

import app.downloads.mvp.item.DownloadViewObject
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface DownloadsView : MvpView {

    @OneExecution
    fun openBrowser()

    @OneExecution
    fun showClearDialog()

    @AddToEndSingle
    fun updateDownloads(
            downloads: List<DownloadViewObject>
    )

    @AddToEndSingle
    fun setVisibleClearButton(
            visible: Boolean
    )

    @AddToEndSingle
    fun setVisibleEmptyState(
            visible: Boolean
    )

    @OneExecution
    fun showBottomDialog(
            item: DownloadViewObject
    )

}
