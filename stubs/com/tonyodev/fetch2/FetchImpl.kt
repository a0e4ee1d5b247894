// Stand-in for Fetch2's FetchImpl (com.tonyodev.fetch2), which Maven Central does not serve: the
// working Fetch behind Fetch.Impl.getInstance.
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Func2

internal class FetchImpl(private val config: FetchConfiguration) : Fetch {
    private val lock = Any()
    private val entries = LinkedHashMap<Int, Entry>()
    private val listeners = LinkedHashSet<FetchListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newFixedThreadPool(maxOf(1, config.concurrentLimit))

    private class Entry(val request: Request) {
        @Volatile var status = Status.QUEUED
        @Volatile var downloaded = 0L
        @Volatile var total = -1L
        @Volatile var running = false
        /** Set while running to stop the transfer as PAUSED, REMOVED or DELETED. */
        @Volatile var stopAs: Status? = null

        fun snapshot(): Download = Snapshot(request.id, status, downloaded, total)
    }

    private data class Snapshot(
        override val id: Int,
        override val status: Status,
        override val downloaded: Long,
        override val total: Long,
    ) : Download {
        override val progress: Int
            get() = if (total < 1) -1 else if (downloaded >= total) 100 else (downloaded * 100 / total).toInt()
    }

    private fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    private fun notifyListeners(block: (FetchListener) -> Unit) = post {
        val current = synchronized(lock) { listeners.toList() }
        current.forEach(block)
    }

    /**
     * func2 is never called here; Fetch2 calls it with the Error when a request cannot be
     * enqueued.
     */
    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?): Fetch {
        synchronized(lock) {
            entries.remove(request.id)?.let { stop(it, Status.REMOVED) }
            if (request.enqueueAction == EnqueueAction.REPLACE_EXISTING) File(request.file).delete()
            val entry = Entry(request)
            entries[request.id] = entry
            if (func != null) post { func.call(request) }
            executor.execute { run(entry) }
        }
        return this
    }

    override fun addListener(listener: FetchListener): Fetch {
        synchronized(lock) { listeners.add(listener) }
        return this
    }

    override fun removeListener(listener: FetchListener): Fetch {
        synchronized(lock) { listeners.remove(listener) }
        return this
    }

    override fun getDownload(id: Int, func2: Func2<Download?>): Fetch {
        val download = synchronized(lock) { entries[id]?.snapshot() }
        post { func2.call(download) }
        return this
    }

    /**
     * A paused entry stays in the map with nothing to restart it, since this stub has no resume;
     * Fetch2's resume continues it.
     */
    override fun pause(id: Int): Fetch {
        synchronized(lock) {
            val entry = entries[id] ?: return this
            if (entry.status == Status.QUEUED || entry.status == Status.DOWNLOADING) stop(entry, Status.PAUSED)
        }
        return this
    }

    override fun delete(id: Int): Fetch {
        synchronized(lock) { entries.remove(id)?.let { stop(it, Status.DELETED) } }
        return this
    }

    override fun deleteAll(): Fetch {
        synchronized(lock) {
            entries.values.toList().forEach { stop(it, Status.DELETED) }
            entries.clear()
        }
        return this
    }

    override fun remove(id: Int): Fetch {
        synchronized(lock) { entries.remove(id)?.let { stop(it, Status.REMOVED) } }
        return this
    }

    /** Called under lock: a running transfer stops itself; anything else changes state at once. */
    private fun stop(entry: Entry, status: Status) {
        if (entry.running) {
            entry.stopAs = status
        } else {
            val wasActive = entry.status == Status.QUEUED
            entry.stopAs = status
            entry.status = status
            if (status == Status.DELETED) File(entry.request.file).delete()
            if (status == Status.PAUSED && wasActive) {
                val snapshot = entry.snapshot()
                notifyListeners { it.onPaused(snapshot) }
            }
        }
    }

    private fun run(entry: Entry) {
        synchronized(lock) {
            if (entry.stopAs != null) return
            entry.running = true
            entry.status = Status.DOWNLOADING
        }
        val file = File(entry.request.file)
        var failure: Throwable? = null
        var error = Error.NONE
        try {
            file.parentFile?.mkdirs()
            config.httpDownloader.execute(entry.request.url).use { response ->
                if (!response.isSuccessful) {
                    error = Error.REQUEST_NOT_SUCCESSFUL
                    return@use
                }
                entry.total = if (response.contentLength >= 0) response.contentLength else -1L
                val started = entry.snapshot()
                notifyListeners { it.onStarted(started, emptyList(), 1) }
                // FileOutputStream truncates the file, so every run starts from byte zero; Fetch2
                // resumes a partial file with a range request.
                transfer(entry, response.byteStream, FileOutputStream(file))
            }
        } catch (e: Exception) {
            failure = e
            error = Error.UNKNOWN
        }
        val stopAs = synchronized(lock) {
            entry.running = false
            entry.stopAs
        }
        when {
            stopAs != null -> {
                synchronized(lock) { stop(entry, stopAs) }
                val stopped = entry.snapshot()
                if (stopAs == Status.PAUSED) notifyListeners { it.onPaused(stopped) }
            }
            error != Error.NONE -> {
                entry.status = Status.FAILED
                val failed = entry.snapshot()
                notifyListeners { it.onError(failed, error, failure) }
            }
            else -> {
                if (entry.total < 0) entry.total = entry.downloaded
                entry.status = Status.COMPLETED
                val done = entry.snapshot()
                notifyListeners {
                    it.onProgress(done, 0, 0)
                    it.onCompleted(done)
                }
            }
        }
    }

    /** Copies the body into the file, reporting progress at the configured interval. */
    private fun transfer(entry: Entry, input: java.io.InputStream, output: FileOutputStream) {
        output.use { out ->
            val buffer = ByteArray(8192)
            val startedAt = System.currentTimeMillis()
            var lastReport = startedAt
            while (entry.stopAs == null) {
                val read = input.read(buffer)
                if (read < 0) break
                out.write(buffer, 0, read)
                entry.downloaded += read
                val now = System.currentTimeMillis()
                if (now - lastReport >= config.progressReportingIntervalMillis) {
                    lastReport = now
                    val speed = entry.downloaded * 1000 / maxOf(1L, now - startedAt)
                    val eta = if (entry.total > 0 && speed > 0) (entry.total - entry.downloaded) * 1000 / speed else -1L
                    val snapshot = entry.snapshot()
                    notifyListeners { it.onProgress(snapshot, eta, speed) }
                }
            }
        }
    }
}
