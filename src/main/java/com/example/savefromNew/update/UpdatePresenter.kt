/*
 * Downloads the update apk with Fetch and reports progress, completion and failure to the update
 * view. startDownload builds a request for a fixed file under external storage, enqueues it and
 * attaches the listener. The listener ignores every download except the one in request, and hands
 * the finished path to installApp. It stays attached until onDestroy removes it.
 */
package com.example.savefromNew.update

import android.os.Bundle
import android.os.Environment
import app.analytics.AnalyticsManager
import app.update.listeners.ErrorConsumer
import app.update.listeners.RequestConsumer
import app.update.listeners.UpdateView
import com.example.savefromNew.R
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import moxy.MvpPresenter
import java.io.File

class UpdatePresenter(
    extras: Bundle,
    private val fetch: Fetch,
    @JvmField val analytics: AnalyticsManager
) : MvpPresenter<UpdateView>() {

    /**
     * A missing extra gives an empty url, which is passed to Request as it is.
     */
    val url: String = extras.getString("extra_url") ?: ""

    /**
     * Holds the latest request. The listener matches on its id, so after a new start, events from
     * earlier downloads are ignored.
     */
    private var request: Request? = null

    companion object{
        private val DOWNLOAD_DIR = Environment.getExternalStorageDirectory().toString() + "/DownloadHelper"
    }

    fun startDownload(){
        val file = File(DOWNLOAD_DIR, "downloadHelper.apk")
        val filePath = file.path
        request = Request(url, filePath)
        request?.priority = Priority.NORMAL
        request?.networkType = NetworkType.ALL
        // REPLACE_EXISTING makes a repeated start replace the request for the same file instead of
        // failing.
        request?.enqueueAction = EnqueueAction.REPLACE_EXISTING
        request?.let { fetch.enqueue(it, RequestConsumer.INSTANCE, ErrorConsumer.INSTANCE) }
        // One listener for the screen: a second start does not report twice.
        fetch.addListener(listener)

    }

    private val listener = object : AbstractFetchListener() {
            // Fetch is shared with the download queue: only this screen's download counts.
            override fun onCompleted(download: Download) {
                if (download.id != request?.id) return
                // Same directory and file name that startDownload gave the request.
                viewState.installApp("$DOWNLOAD_DIR/downloadHelper.apk")
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                if (download.id != request?.id) return
                // Fetch's percent, -1 while the total size is unknown.
                val progress = download.progress
                viewState.updateProgress(progress)
            }

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                if (download.id != request?.id) return
                throwable?.printStackTrace()
                viewState.showDownloadError()
            }
        }

    override fun onFirstViewAttach() {
        // Runs once per presenter, so a rotation does not log it again.
        analytics.logEvent(R.string.event_app_outdated_show)
    }

    /**
     * Fetch is shared with the download queue, so only this screen's listener goes.
     */
    override fun onDestroy() {
        fetch.removeListener(listener)
    }
}
