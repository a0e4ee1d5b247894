package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import moxy.PresenterScopeKt;

import app.util.CommonExtensionsKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

import unnamed.FileTypeCompletionHandler;

/**
 * Starts the task matching the extension and passes the title to the completion handler.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final DownloadsBottomSheet bottomSheet;
    public final String $title;
    public final String $extension;

    public DownloadClickListener(DownloadsBottomSheet downloadsBottomSheet, String title, String extension) {
        this.bottomSheet = downloadsBottomSheet;
        this.$title = title;
        this.$extension = extension;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomSheet downloadsBottomSheet = this.bottomSheet;
        String title = this.$title;
        String extension = this.$extension;
        // Lists are checked in the order fileType1, fileType0, fileType2, so an extension in
        // several lists takes the first match. The handler code follows this branch order, not the
        // list number: fileType1Extensions gives 0. Anything unmatched gets 3.
        DownloadsBottomDialogPresenter presenter = downloadsBottomSheet.getPresenter();
        // Launches the task for the extension's file type; the handler's first argument selects its branch.
        if (CommonExtensionsKt.fileType1Extensions.contains(extension)) {
            Job job = q.a.f.b.a.Y(PresenterScopeKt.getPresenterScope(presenter), null, null,
                    new FileType1Task(presenter, null), 3, null);
            // With these flags the handler runs once the job has fully finished, whether normally,
            // by failure or by cancellation, and at once if it already has. The cast assumes the
            // Job is a JobSupport.
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(0, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        } else if (CommonExtensionsKt.fileType0Extensions.contains(extension)) {
            Job job = q.a.f.b.a.Y(PresenterScopeKt.getPresenterScope(presenter), null, null,
                    new FileType0Task(presenter, null), 3, null);
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(1, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        } else if (CommonExtensionsKt.fileType2Extensions.contains(extension)) {
            Job job = q.a.f.b.a.Y(PresenterScopeKt.getPresenterScope(presenter), null, null,
                    new FileType2Task(presenter, null), 3, null);
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(2, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        } else {
            Job job = q.a.f.b.a.Y(PresenterScopeKt.getPresenterScope(presenter), null, null,
                    new OtherFileTypeTask(presenter, null), 3, null);
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(3, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        }
    }
}
