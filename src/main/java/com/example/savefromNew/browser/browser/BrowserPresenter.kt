/*
 * Checks links the user submits for download, logs analytics for them, and starts a cancellable
 * fetch of download HTML for the accepted ones. onFirstViewAttach restarts the local server.
 * onLinkSubmitted stops any running fetch, matches the link's host against a fixed list and two
 * preference switches, then records lastUrl and launches a flow whose results go to
 * DownloadHtmlSuccess and whose errors go to DownloadHtmlError. extractHost is used both for host
 * matching and for the analytics domain. ParseError is a Gson-mapped value compared by its three
 * fields.
 */
package com.example.savefromNew.browser.browser

import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import app.remote.SavefromApi
import app.remote.LocalServer
import app.util.getSiteCode
import app.browser.ui.BrowserView
import app.browser.ui.DownloadHtmlError
import app.browser.ui.DownloadHtmlFetcher
import app.browser.ui.DownloadHtmlSuccess
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import java.net.MalformedURLException
import java.net.URL

class BrowserPresenter (val api: SavefromApi,
                                             val httpServer: LocalServer,
                                             val analyticsManager: AnalyticsManager,
                                             val gson: Gson,
                                             preferences: SharedPreferences) : MvpPresenter<BrowserView>() {

    /**
     * Handle to the fetch in flight, kept so the next submission can cancel it; null until a link
     * is first accepted.
     */
    private var downloadJob: Job? = null

    /**
     * Both codes are read once at construction, so later preference changes do not reach this
     * presenter; the default 0 never equals 701, so downloads stay enabled.
     */
    private val ytVersionCode = preferences.getLong("pref_disable_yt_version_code", 0L)
    private val amazonVersionCode = preferences.getLong("pref_disable_amazon_downloads_version_code", 0L)

    /**
     * Assigned only after a link passes every check, so it holds the last link actually fetched,
     * not the last one typed.
     */
    var lastUrl = ""

    /**
     * Starts as a list holding one empty inner list, so its size is 1 before anything is assigned.
     */
    var downloadGroups: List<List<DownloadsManager.DownloadDto>> = listOf(emptyList())

    override fun onFirstViewAttach() {
        // Launched in a new MainScope rather than presenterScope, so this restart is not tied to
        // the presenter's lifetime.
        MainScope().launch {
            // restart the local server, failures are ignored
            runCatching {
                httpServer.stop()
                delay(10L)
                httpServer.start()
            }
        }
    }

    fun onLinkSubmitted(url: String, facebookPageBody: String) {
        // Cancelling happens before any check, so even a link rejected below still stops the
        // previous fetch.
        if (downloadJob != null && downloadJob!!.isActive) {
            downloadJob?.cancel()
        }

        logAnalyticsEvent(R.string.event_main_screen_link_insert, url)

        // A host matches when it contains any listed string, e.g. "m.youtube.com" contains
        // "youtube"; list order does not matter, since only null versus non-null is used.
        val matchedHost = videoHosts.find { extractHost(url).contains(it) }

        if (matchedHost == null) {
            logAnalyticsEvent(R.string.event_main_screen_link_error, url)
            return
        }

        // downloads are switched off through preferences when the stored version code is 701
        if (extractHost(url).contains("youtube") && ytVersionCode == 701L) {
            return
        }

        // Unlike the YouTube check, this one has no host condition, so a stored 701 stops every
        // link that got this far.
        if (amazonVersionCode == 701L) {
            return
        }

        this.lastUrl = url

        // The fetcher emits into the flow, and each emission goes to DownloadHtmlSuccess.
        // Exceptions from the fetcher or from onEach are passed to DownloadHtmlError. The job runs
        // in presenterScope, so it ends together with the presenter.
        downloadJob = flow { DownloadHtmlFetcher(this@BrowserPresenter, url, facebookPageBody).fetch(this) }
                .onEach { DownloadHtmlSuccess(this).onSuccess(it) }
                .catch { DownloadHtmlError(this@BrowserPresenter).onError(it) }
                .launchIn(presenterScope)
    }


    private fun extractHost(url: String): String {
        return try {
            var inputUrl = url
            if (!inputUrl.startsWith("http://") && !inputUrl.startsWith("https://")) {
                inputUrl = "http://$inputUrl"
            }
            val parsedUrl = URL(inputUrl)
            parsedUrl.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            url
        }
    }

    /**
     * The link must be non-null. The "domain" value sent is the extracted host passed through
     * getSiteCode.
     */
    fun logAnalyticsEvent(eventTypeRes: Int, link: String?) {
        analyticsManager.logEvent(eventTypeRes, mapOf("domain" to extractHost(link!!).getSiteCode()))
    }

    companion object {
        private val videoHosts = listOf(
                "youtube",
                "facebook",
                "instagram",
                "vimeo",
                "soundcloud",
                "vk.com",
                "dailymotion",
                "tiktok.com",
                "twitter"
        )
    }

    /**
     * Gson fills these fields from the JSON keys success, response_type and hosting; all three are
     * nullable, so missing keys leave them null.
     */
    class ParseError (
            @SerializedName("success")
            private val success: Boolean?,
            @SerializedName("response_type")
            private val responseType: String?,
            @SerializedName("hosting")
            private val hosting: String?)
        {
        /**
         * Two instances are equal when all three fields are equal, nulls included; hashCode below
         * folds the same fields with a multiplier of 31, so equal instances hash alike, e.g.
         * all-null gives 0.
         */
        override fun equals(other: Any?): Boolean {
            other ?: return false
            if (this === other) return true
            if (other !is ParseError) return false
            if (success != other.success) return false
            if (responseType != other.responseType) return false
            if (hosting != other.hosting) return false
            return true
        }

        override fun hashCode(): Int {
            var result = success?.hashCode() ?: 0
            result = 31 * result + (responseType?.hashCode() ?: 0)
            result = 31 * result + (hosting?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The labels differ from the field names: success prints as isSuccess and hosting as
            // host.
            return "ParseError(isSuccess=$success, responseType=$responseType, host=$hosting)"
        }

        /**
         * Only responseType and success have getters; hosting is reachable only through equals,
         * hashCode and toString.
         */
        fun getResponseType(): String? = responseType

        fun getSuccess(): Boolean? = success
    }
}
