/*
 * Lets a job completion callback reach the presenter. It passes the fixed title and code, plus the
 * job's cause, to showMatchingItem; the cause is null after a normal finish.
 */
package app.downloads.mvp

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter

/**
 * Runs when the share sheet's file-type scan ends: looks up the scanned file matching title in
 * the list for type code (audio 0, video 1, images 2, other 3), unless the scan failed.
 */
class FileTypeCompletionHandler(
    private val code: Int,
    private val presenter: DownloadsBottomDialogPresenter,
    private val title: String,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        presenter.showMatchingItem(title, code, cause)
    }
}
