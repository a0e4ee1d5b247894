// Stand-in for Fetch2's listener types (com.tonyodev.fetch2.FetchListener, AbstractFetchListener),
// which Maven Central does not serve. Fetch calls them on the main thread.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

/**
 * Fetch2 also has onAdded, onQueued, onResumed, onRemoved, onDeleted and others; removals and
 * deletions go unreported here.
 */
interface FetchListener {
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
}

abstract class AbstractFetchListener : FetchListener {
    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    override fun onPaused(download: Download) {}
    override fun onCompleted(download: Download) {}
    override fun onError(download: Download, error: Error, throwable: Throwable?) {}
}
