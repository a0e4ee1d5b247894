// Stand-in for Fetch2's value types (com.tonyodev.fetch2: Request, Download, Status, Priority,
// NetworkType, EnqueueAction, Error), which Maven Central does not serve.
package com.tonyodev.fetch2

/** A file to fetch from [url] into the path [file]; its id follows from both. */
open class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
    /**
     * Neither is read here; Fetch2 orders its queue by priority and waits for the requested
     * network type.
     */
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    var enqueueAction: EnqueueAction = EnqueueAction.UPDATE_ACCORDINGLY
}

/** Snapshot of one download as Fetch hands it to callbacks. */
interface Download {
    val id: Int
    val status: Status
    val downloaded: Long
    /** Total bytes, -1 while unknown. */
    val total: Long
    /** Percent done, -1 while the total is unknown. */
    val progress: Int
}

enum class Status { QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED, REMOVED, DELETED }

enum class Priority { NORMAL, HIGH }

enum class NetworkType { GLOBAL_OFF, ALL }

/** What enqueue does with a request whose id is already known: both replace the old one here. */
enum class EnqueueAction { REPLACE_EXISTING, UPDATE_ACCORDINGLY }

enum class Error {
    NONE, UNKNOWN, REQUEST_NOT_SUCCESSFUL;

    /** The exception behind an enqueue error; listeners get a transfer's exception in onError. */
    val throwable: Throwable? = null
}
