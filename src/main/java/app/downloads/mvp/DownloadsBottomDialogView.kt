/*
 * Moxy view contract for the download bottom sheet: one setVisible method per download state, plus
 * error, sharing, show-in-files and hide actions. DownloadsBottomDialogViewState implements it to
 * queue calls and replay them.
 */
package app.downloads.mvp

import com.example.savefromNew.common.model.FileManagerItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

/**
 * Each command replaces its earlier copy in the queue, so a reattached view replays only the
 * latest.
 */
@AddToEndSingle
interface DownloadsBottomDialogView : MvpView {

    fun setVisibleConverting()
    fun setVisiblePause()
    fun showError()

    fun showSharingDialog(item: FileManagerItem, type: Int)
    fun setVisibleSuccess()
    fun showInFiles()
    fun setVisibleRunning()

    fun hideDialog()
    fun setVisiblePreparing()
    fun setVisiblePending()
    fun setVisibleError()
}
