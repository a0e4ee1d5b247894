// Stand-in for Fetch2's OkHttp downloader (com.tonyodev.fetch2okhttp), which Maven Central does
// not serve: it fetches the bytes through the OkHttp client it is given.
package com.tonyodev.fetch2okhttp

import com.tonyodev.fetch2core.Downloader
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads each file in one request, whatever the [fileDownloaderType]. */
class OkHttpDownloader(
    private val client: OkHttpClient,
    fileDownloaderType: Downloader.FileDownloaderType,
) : Downloader {
    override fun execute(url: String): Downloader.Response {
        val response = client.newCall(Request.Builder().url(url).build()).execute()
        val body = response.body!!
        return Downloader.Response(response.code, body.contentLength(), body.byteStream(), response)
    }
}
