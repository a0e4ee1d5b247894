/*
 * Moxy view contract through which the browser presenter drives the screen; @OneExecution runs
 * each command once instead of replaying it on reattach.
 */
package app.browser.ui

import com.example.savefromNew.common.service.downloads.DownloadsManager
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface BrowserView : MvpView{
    fun showDownloads(downloads : List<List<DownloadsManager.DownloadDto>>)
    fun showUnsupportedSite()
    fun openUrl(url: String)
    fun setVideoAvailable(available: Boolean)
    fun close()
    fun hideProgress()
    fun showError(error: String)
    fun loadResultPage()
}
