/*
 * Moxy view contract for the update screen; @OneExecution delivers each command once without
 * replaying it on reattach.
 */
package app.update.listeners

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface UpdateView : MvpView {

    fun showProgress()

    fun updateProgress(progress: Int)

    fun installApp(filePath: String)

    fun requestPermission()

    fun checkPermission()

    fun showDownloadError()
}
