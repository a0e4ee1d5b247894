/*
 * Launched by ShareDownloadClickListener for audio extensions. The job ends when the repository's
 * audio fetch returns, and the completion handler with code 0 then runs.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter
import kotlinx.coroutines.CoroutineScope

class FetchAudioFilesTask(
    private val presenter: DownloadsBottomDialogPresenter
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs the repository's audio fetch within the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.repository.fetchAudioFiles()
    }
}
