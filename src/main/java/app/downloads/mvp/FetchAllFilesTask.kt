/*
 * The coroutine body that the share click launches for extensions outside the audio, video and
 * image lists. It runs FetchAllFilesCoroutine against the presenter's repository as a flow and
 * feeds each emitted value to AllFilesCollector for the same repository.
 */
package app.downloads.mvp

import app.files.repository.AllFilesCollector
import app.files.repository.FetchAllFilesCoroutine
import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FetchAllFilesTask(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the upstream fetch moves to the IO pool; collecting stays on the caller's
        // dispatcher.
        flow(FetchAllFilesCoroutine(presenter.repository)::invoke)
            .flowOn(Dispatchers.IO)
            .collect(AllFilesCollector(presenter.repository))
    }
}
