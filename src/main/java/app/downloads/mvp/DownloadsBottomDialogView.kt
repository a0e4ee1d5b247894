package app.downloads.mvp

import com.example.savefromNew.common.model.FileManagerItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

/**
 * Each command replaces its earlier copy in the queue, so a reattached view replays only the
 * latest.
 */
@AddToEndSingle
interface DownloadsPresenterView : MvpView {

    fun showProgress()
    fun hideProgress()
    fun showError()

    fun showItemProgress(item: FileManagerItem, progress: Int)
    fun showEmptyState()
    fun showSharing()
    fun hideSharing()

    fun showPaused()
    fun showResumed()
    fun finishView()
    fun showShareError()
}
