// Stand-in for Fetch2's OkHttp downloader (com.tonyodev.fetch2okhttp), which Maven Central does
// not serve: it fetches the bytes through the OkHttp client it is given.
package com.tonyodev.fetch2okhttp

import com.tonyodev.fetch2core.Downloader
import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpDownloader(
    okHttpClient: OkHttpClient?,
    val fileDownloaderType: Downloader.FileDownloaderType,
) : Downloader {
    private val client = okHttpClient ?: OkHttpClient()

    override fun execute(url: String, offset: Long): Downloader.Response {
        val builder = Request.Builder().url(url)
        if (offset > 0) builder.header("Range", "bytes=$offset-")
        val response = client.newCall(builder.build()).execute()
        val body = response.body!!
        return Downloader.Response(response.code, body.contentLength(), body.byteStream(), response)
    }
}
