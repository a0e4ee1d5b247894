/*
 * Stops favicon callbacks and reads the data as a ParseError. On an explicit failure it logs an
 * unavailable-link event with the error type and site code. Otherwise it logs a processed event
 * and parses the data into download groups in presenterScope, passing results to
 * ReceiveResultCollector and failures to ReceiveResultError.
 */
package app.browser.ui

import app.browser.parser.parseJson
import app.util.getSiteCode
import com.example.savefromNew.R
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope

class ParseResultHandler(private val browserFragment: BrowserFragment) : (String) -> Unit {
    override fun invoke(data: String) {
        browserFragment.presenter.run {

            httpServer.faviconEnabled = false
            // Malformed JSON counts as success, so it still goes on to parsing.
            val parseError: BrowserPresenter.ParseError = try {
                gson.fromJson(data, BrowserPresenter.ParseError::class.java)
            } catch (e: JsonSyntaxException) {
                BrowserPresenter.ParseError(true, null, null)
            }
            // A null success counts as success. No event is logged when the response type is null.
            if (parseError.getSuccess() == false) {
                parseError.getResponseType()?.let { errorType ->
                    analyticsManager.logEvent(
                        R.string.event_main_screen_link_na,
                        hashMapOf("error_type" to errorType, "domain" to browserFragment.extractHost(lastUrl).getSiteCode())
                    )
                }
            } else {
                logAnalyticsEvent(R.string.event_main_screen_link_processed, lastUrl)
                data.parseJson(gson)
                    .onEach { ReceiveResultCollector(this).collect(it) }
                    .catch { ReceiveResultError(this@run).onError(it) }
                    .launchIn(presenterScope)
            }
        }
    }
}
