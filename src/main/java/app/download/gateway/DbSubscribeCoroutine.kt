package app.download.gateway

import app.download.data.DownloadEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DbSubscribeCoroutine() {
    /**
     * Cold flow: CheckNeedDownloadFlow runs on each collection, not when subscribe is called.
     */
    fun subscribe(list: List<DownloadEntity>): Flow<DownloadEntity?> = flow {
        CheckNeedDownloadFlow(list = list).invoke(this)
    }
}
