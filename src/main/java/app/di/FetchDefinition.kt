package app.di

import android.content.Context
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition

/**
 * Builds the download client for the namespace "LibGlobalFetchLib" on the shared OkHttp client:
 * one download at a time, progress every second, logging off.
 */
val FetchDefinition: Definition<Fetch> = {
  val configuration = FetchConfiguration.Builder(get<Context>())
    .setNamespace("LibGlobalFetchLib")
    .setDownloadConcurrentLimit(1)
    .setProgressReportingInterval(1000L)
    .enableLogging(false)
    .setHttpDownloader(OkHttpDownloader(get<OkHttpClient>(), Downloader.FileDownloaderType.PARALLEL))
    .setGlobalNetworkType(NetworkType.GLOBAL_OFF)
    .enableAutoStart(false)
    .enableRetryOnNetworkGain(true)
    .build()
  Fetch.Impl.getInstance(configuration)
}
