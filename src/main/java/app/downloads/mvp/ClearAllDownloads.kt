/*
 * A FlowCollector helper that deletes every download row through DownloadsPresenter's DAO, then
 * emits one Unit to signal it is done.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsPresenter
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.clearAllDownloads(
        presenter: DownloadsPresenter
) {
    // Emits only after clearAll returns; if clearAll throws, nothing is emitted.
    presenter.database.getDownloadDao().clearAll()
    emit(Unit)
}
