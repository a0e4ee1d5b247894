/*
 * Launched by ShareDownloadClickListener for video extensions. The repository's video fetch
 * returning ends the job, and the completion handler with code 1 then fires.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.CoroutineScope

class FetchVideoFilesTask(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs the repository's video fetch within the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.repository.fetchVideoFiles()
    }
}
