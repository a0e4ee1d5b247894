// Stand-in for Fetch2's FetchConfiguration (com.tonyodev.fetch2), which Maven Central does not
// serve: the settings a Fetch instance is built with.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader

class FetchConfiguration private constructor(
    val appContext: Context,
    val namespace: String,
    val concurrentLimit: Int,
    val progressReportingIntervalMillis: Long,
    val loggingEnabled: Boolean,
    val httpDownloader: Downloader,
    val globalNetworkType: NetworkType,
    val autoStart: Boolean,
    val retryOnNetworkGain: Boolean,
) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext
        private var namespace = "LibGlobalFetchLib"
        private var concurrentLimit = 1
        private var progressInterval = 2000L
        private var logging = false
        private var downloader: Downloader? = null
        private var networkType = NetworkType.GLOBAL_OFF
        private var autoStart = true
        private var retryOnNetworkGain = false

        fun setNamespace(namespace: String) = apply { this.namespace = namespace }
        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit }
        fun setProgressReportingInterval(millis: Long) = apply { progressInterval = millis }
        fun enableLogging(enabled: Boolean) = apply { logging = enabled }
        fun setHttpDownloader(downloader: Downloader) = apply { this.downloader = downloader }
        fun setGlobalNetworkType(networkType: NetworkType) = apply { this.networkType = networkType }
        fun enableAutoStart(enabled: Boolean) = apply { autoStart = enabled }
        fun enableRetryOnNetworkGain(enabled: Boolean) = apply { retryOnNetworkGain = enabled }

        fun build() = FetchConfiguration(
            appContext, namespace, concurrentLimit, progressInterval, logging,
            downloader ?: com.tonyodev.fetch2okhttp.OkHttpDownloader(null, Downloader.FileDownloaderType.SEQUENTIAL),
            networkType, autoStart, retryOnNetworkGain,
        )
    }
}
