package app.update.listeners

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Commands are delivered once, so a recreated view does not replay earlier progress, messages or
 * dialogs.
 */
@OneExecution
interface UpdateView : MvpView {

    fun showUpToDate()

    fun showProgress(progress: Int)

    fun showMessage(string: String)

    fun showRetry()

    fun showUpdateDialog()

    fun showDownloadError()
}
