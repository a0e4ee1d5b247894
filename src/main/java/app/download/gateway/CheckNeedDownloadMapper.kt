/*
 * Adapts CheckNeedDownloadFlow into a Flow of nullable DownloadEntity values by handing it the
 * flow's own collector and the given list.
 */
package app.download.gateway

import app.download.data.DownloadEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckNeedDownloadMapper() {
    /**
     * Cold flow: CheckNeedDownloadFlow runs on each collection, not when invoke is called.
     */
    fun invoke(list: List<DownloadEntity>): Flow<DownloadEntity?> = flow {
        CheckNeedDownloadFlow(list = list).invoke(this)
    }
}
