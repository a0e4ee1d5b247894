// Stand-in for Fetch2's Fetch (com.tonyodev.fetch2.Fetch), which Maven Central does not serve.
// It really downloads over HTTP (through the configured downloader) into each request's file on
// background threads, and reports to the listeners and callbacks on the main thread.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Func2

interface Fetch {
    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch
    fun getDownload(id: Int, func2: Func2<Download?>): Fetch
    fun pause(id: Int): Fetch
    /** Forgets the download and deletes its file. */
    fun delete(id: Int): Fetch
    fun deleteAll(): Fetch
    /** Forgets the download and keeps its file. */
    fun remove(id: Int): Fetch

    companion object Impl {
        /**
         * Each call gives a fresh, memory-only instance; Fetch2 keeps downloads in a per-namespace
         * database.
         */
        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}
