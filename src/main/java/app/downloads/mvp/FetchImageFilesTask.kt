/*
 * Launched by ShareDownloadClickListener for image extensions; when it ends,
 * FileTypeCompletionHandler runs with code 2. It turns FetchImageFilesCoroutine over the
 * presenter's repository into a flow and hands each value to ImageFilesCollector, returning only
 * once that flow has completed or failed.
 */
package app.downloads.mvp

import app.files.repository.FetchImageFilesCoroutine
import app.files.repository.ImageFilesCollector
import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FetchImageFilesTask(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // flowOn shifts only the upstream fetch to the IO pool; the collector runs on the caller's
        // dispatcher.
        flow(FetchImageFilesCoroutine(presenter.repository)::invoke)
            .flowOn(Dispatchers.IO)
            .collect(ImageFilesCollector(presenter.repository))
    }
}
