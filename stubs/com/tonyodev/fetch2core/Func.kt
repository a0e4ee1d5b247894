// Stand-in for Fetch2's fetch2core callbacks and downloader contract (com.tonyodev.fetch2core),
// which Maven Central does not serve.
package com.tonyodev.fetch2core

import java.io.Closeable
import java.io.InputStream

/** Callback receiving one result; Fetch calls it on the main thread. */
interface Func<R> {
    fun call(result: R)
}

/** Callback receiving a result that may be null (e.g. no download with that id). */
interface Func2<R> {
    fun call(result: R)
}

/** One block of a download; this stand-in downloads each file as a single block. */
interface DownloadBlock

/** Opens the bytes of a URL for the Fetch stand-in. */
interface Downloader {
    /** Requests the whole file at [url]. */
    fun execute(url: String): Response

    /** HTTP answer: status code, body length (-1 when unknown) and the body stream. */
    class Response(
        val code: Int,
        val contentLength: Long,
        val byteStream: InputStream,
        private val closeable: Closeable,
    ) : Closeable {
        val isSuccessful: Boolean get() = code in 200..299
        override fun close() = closeable.close()
    }

    /**
     * Fetch2 also has SEQUENTIAL; only PARALLEL exists here.
     */
    enum class FileDownloaderType { PARALLEL }
}
