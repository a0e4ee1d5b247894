package com.example.savefromNew.update

import android.os.Bundle
import android.os.Environment
import app.analytics.AnalyticsManager
import app.update.listeners.ErrorConsumer
import app.update.listeners.RequestConsumer
import app.update.listeners.UpdateView
import b.a.a.b_2
import b.a.a.c
import b.a.a.d
import b.a.a.e
import b.a.a.n_2
import b.a.a.o_2
import com.example.savefromNew.R
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Request
import moxy.MvpPresenter
import java.io.File

class UpdatePresenter(
    extras: Bundle,
    private val fetch: e,
    private val analytics: AnalyticsManager
) : MvpPresenter<UpdateView>() {

    val url: String = extras.getString("extra_url") ?: ""

    private var request: Request? = null

    companion object{
        private val DOWNLOAD_DIR = Environment.getExternalStorageDirectory().toString() + "/DownloadHelper"
    }

    fun startDownload(){
        val file = File(DOWNLOAD_DIR, "downloadHelper.apk")
        val filePath = file.path
        request = Request(url, filePath)
        request?.i(o_2.NORMAL)
        request?.e(n_2.ALL)
        request?.a(c.REPLACE_EXISTING)
        request?.let { fetch.q(it, RequestConsumer, ErrorConsumer) }
        fetch.o(object : b_2 {
            override fun v(download: Download) {
                viewState.showMessage("$DOWNLOAD_DIR/downloadHelper.apk")
            }

            override fun c(download: Download, downloadedBytes: Long, totalBytes: Long) {
                val progress = (download.r() * 100 / download.l()).toInt()
                viewState.showProgress(progress)
            }

            override fun b(download: Download, error: d, throwable: Throwable?) {
                throwable?.printStackTrace()
            }
        })

    }

    override fun onFirstViewAttach() {
        analytics.logEvent(R.string.event_app_outdated_show)
    }

    override fun onDestroy() {
        fetch.b()
    }
}
