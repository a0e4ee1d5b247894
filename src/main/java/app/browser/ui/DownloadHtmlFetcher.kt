/*
 * Submits the URL and referrer to the presenter's api with fixed extra arguments, then emits the
 * returned string to the collector, once per fetch call.
 */
package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter
import kotlinx.coroutines.flow.FlowCollector

class DownloadHtmlFetcher(
    private val presenter: BrowserPresenter,
    private val url: String,
    private val referrer: String
) {
    suspend fun fetch(collector: FlowCollector<String>) {
        val result = presenter.api.submitPage(
            url,
            referrer,
            "",
            1,
            "en",
            "example-android"
        )
        collector.emit(result)
    }
}
