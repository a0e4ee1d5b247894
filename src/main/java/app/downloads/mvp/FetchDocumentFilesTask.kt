package app.downloads.mvp

import app.files.repository.AudioFilesCollector
import app.files.repository.FetchDocumentFilesCoroutine
import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FetchDocumentFilesTask(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the upstream fetch moves to the IO pool; collecting stays on the caller's
        // dispatcher.
        flow(FetchDocumentFilesCoroutine(presenter.repository)::invoke)
            .flowOn(Dispatchers.IO)
            .collect(AudioFilesCollector(presenter.repository))
    }
}
