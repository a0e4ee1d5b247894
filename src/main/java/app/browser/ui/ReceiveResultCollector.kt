/*
 * Stores the parsed download groups on the presenter, marks video as available when the last group
 * has entries, and logs an analytics event for lastUrl.
 */
package app.browser.ui

import com.example.savefromNew.R
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.example.savefromNew.common.service.downloads.DownloadsManager

class ReceiveResultCollector(private val presenter: BrowserPresenter) {
    suspend fun collect(results: List<List<DownloadsManager.DownloadDto>>) {
        presenter.run {
            downloadGroups = results
            // For example, [[a], []] gives false because the last group is empty.
            val videoAvailable = results.isNotEmpty() && !results.lastOrNull().isNullOrEmpty()
            viewState.setVideoAvailable(videoAvailable)
            logAnalyticsEvent(R.string.event_main_screen_link_vidacha, lastUrl)
        }
    }
}
