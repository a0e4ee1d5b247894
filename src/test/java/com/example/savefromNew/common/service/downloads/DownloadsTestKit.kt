/*
 * Shared fixtures for the download tests. A loopback HTTP server streams registered byte arrays in
 * throttled chunks. Helpers read the download table through the Koin-provided Database, build the
 * service's command intents and DTOs, and poll Robolectric's main looper until a condition holds.
 * A test usually registers bodies on the server and sends a command intent. It then calls
 * waitUntil over downloadRows or downloadRow to see the result, because the work finishes on other
 * threads and reports back through the main looper.
 */
package com.example.savefromNew.common.service.downloads

import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import app.download.data.DownloadEntity
import com.example.savefromNew.common.db.Database
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf

/** Test HTTP server on 127.0.0.1: serves [files] by path (404 otherwise), 1 KB chunks [delayMs] apart. */
class DownloadsTestServer : AutoCloseable {
    /**
     * Keyed by the request path including its leading slash, such as "/a.mp4". It is concurrent
     * because handler threads read it while the test thread may still be adding entries.
     */
    val files = ConcurrentHashMap<String, ByteArray>()
    /**
     * Volatile so that a value set by the test thread reaches handler threads that are already in
     * the middle of a response.
     */
    @Volatile var delayMs = 0L
    /**
     * Port 0 lets the system pick a free port, and url() reads it back from server.address. A
     * backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            runCatching {
                val body = files[exchange.requestURI.path]
                // A length of -1 tells HttpServer that no body follows.
                if (body == null) exchange.sendResponseHeaders(404, -1) else {
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    // A 2500-byte body goes out as writes of 1024, 1024 and 452 bytes, each
                    // preceded by a delayMs sleep, so the whole response takes about three times
                    // delayMs.
                    body.asList().chunked(1024).forEach {
                        Thread.sleep(delayMs)
                        exchange.responseBody.write(it.toByteArray())
                        exchange.responseBody.flush()
                    }
                }
            }
            exchange.close()
        }
        // Without an executor, HttpServer runs handlers on its single dispatcher thread, so one
        // slow response would hold up all the others. The cached pool serves parallel downloads at
        // once.
        executor = Executors.newCachedThreadPool()
        start()
    }

    /**
     * The path must start with "/" to match a key in files.
     */
    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * A delay of 0 stops at once without waiting for exchanges still in progress.
     */
    override fun close() = server.stop(0)
}

/** FileProvider keeps its roots in a static map across tests, while each test gets a new storage folder. */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

val downloadHelperDir get() = File(Environment.getExternalStorageDirectory(), "DownloadHelper")

fun downloadsDatabase(): Database = KoinJavaComponent.get(Database::class.java)

/**
 * first() takes the flow's current emission and stops collecting, giving a snapshot of the table.
 * runBlocking holds the test thread until it arrives.
 */
fun downloadRows(): List<DownloadEntity> = runBlocking { downloadsDatabase().getDownloadDao().observeDownloads().first() }

fun downloadRow(name: String): DownloadEntity? = downloadRows().find { it.name == name }

/**
 * Extras are added only when given, so a command without an id carries no "extra_id" key at all.
 */
fun serviceCommand(command: String, id: Long? = null, vararg downloads: DownloadsManager.DownloadDto): Intent =
    Intent().putExtra("extra_command", command).apply {
        if (id != null) putExtra("extra_id", id)
        if (downloads.isNotEmpty()) putParcelableArrayListExtra("extra_download", ArrayList(downloads.toList()))
    }

/**
 * The other DownloadDto fields get fixed values, so tests vary only the url, name, extension and
 * convert flag.
 */
fun dto(url: String, name: String, ext: String = "mp4", convert: Boolean = false) =
    DownloadsManager.DownloadDto(url, "127.0.0.1", name, ext, "720p", true, convert)

/** Runs the main looper until [done] holds (background work posts to it), failing after [timeoutMs] (30 s unless given). */
fun waitUntil(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // The deadline is checked before each round, so a condition that never holds fails with
        // the "what" text after timeoutMs.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to post their results between idles.
        Thread.sleep(20)
    }
}
