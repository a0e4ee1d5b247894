// Stand-in for Fetch2's FetchConfiguration (com.tonyodev.fetch2), which Maven Central does not
// serve: the settings a Fetch instance is built with.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader

class FetchConfiguration private constructor(
    val concurrentLimit: Int,
    val progressReportingIntervalMillis: Long,
    val httpDownloader: Downloader,
) {
    /** Namespace, logging, network type, auto start and retry are taken but not acted on here. */
    class Builder(context: Context) {
        private var concurrentLimit = 1
        private var progressInterval = 2000L
        private lateinit var downloader: Downloader

        fun setNamespace(namespace: String) = this
        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit }
        fun setProgressReportingInterval(millis: Long) = apply { progressInterval = millis }
        fun enableLogging(enabled: Boolean) = this
        fun setHttpDownloader(downloader: Downloader) = apply { this.downloader = downloader }
        fun setGlobalNetworkType(networkType: NetworkType) = this
        fun enableAutoStart(enabled: Boolean) = this
        fun enableRetryOnNetworkGain(enabled: Boolean) = this

        /**
         * Throws UninitializedPropertyAccessException without setHttpDownloader; Fetch2 then falls
         * back to its HttpURLConnection downloader.
         */
        fun build() = FetchConfiguration(concurrentLimit, progressInterval, downloader)
    }
}
