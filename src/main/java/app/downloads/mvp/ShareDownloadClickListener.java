/*
 * Click handler on the download bottom sheet that runs the repository fetch for the download's
 * file type and then lets the presenter look for the matching item. The extension picks one of
 * four fetch tasks, each launched in the presenter's scope, so cancelling that scope cancels the
 * task and the handler then runs with the cancellation cause. Each launch gets a
 * FileTypeCompletionHandler carrying the title and a type code. The click returns without waiting
 * for the task; the handler reports once the task ends.
 */
package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import moxy.PresenterScopeKt;

import app.util.CommonExtensionsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

/**
 * Starts the task matching the extension and passes the title to the completion handler.
 */
public final class ShareDownloadClickListener implements View.OnClickListener {
    /**
     * All three fields are fixed at construction, so a click uses the title and extension the
     * sheet passed in when it built the listener.
     */
    public final DownloadsBottomSheet bottomSheet;
    public final String title;
    public final String extension;

    public ShareDownloadClickListener(DownloadsBottomSheet downloadsBottomSheet, String title, String extension) {
        this.bottomSheet = downloadsBottomSheet;
        this.title = title;
        this.extension = extension;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomSheet downloadsBottomSheet = this.bottomSheet;
        String title = this.title;
        String extension = this.extension;
        // Lists are checked in the order audio, video, images, so an extension in several lists
        // takes the first match. The handler code follows this branch order: audio gives 0.
        // Anything unmatched gets 3.
        DownloadsBottomDialogPresenter presenter = downloadsBottomSheet.getPresenter();
        // Launches the task for the extension's file type; the handler's first argument selects its branch.
        if (CommonExtensionsKt.getAudioExtensions().contains(extension)) {
            // DEFAULT start schedules the task at once on the scope's dispatcher, and launch
            // returns without waiting for it.
            Job job = BuildersKt.launch(PresenterScopeKt.getPresenterScope(presenter), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new FetchAudioFilesTask(presenter));
            // With these flags the handler runs once the job has fully finished, whether normally,
            // by failure or by cancellation, and at once if it already has. The cast assumes the
            // Job is a JobSupport.
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(0, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        } else if (CommonExtensionsKt.getVideoExtensions().contains(extension)) {
            // Same pattern as the audio branch, with FetchVideoFilesTask and code 1.
            Job job = BuildersKt.launch(PresenterScopeKt.getPresenterScope(presenter), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new FetchVideoFilesTask(presenter));
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(1, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        } else if (CommonExtensionsKt.getImageExtensions().contains(extension)) {
            // Same pattern again, with FetchImageFilesTask and code 2.
            Job job = BuildersKt.launch(PresenterScopeKt.getPresenterScope(presenter), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new FetchImageFilesTask(presenter));
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(2, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        } else {
            // The fallback still fetches files, through FetchAllFilesTask, for any extension in
            // none of the three lists; its handler gets code 3.
            Job job = BuildersKt.launch(PresenterScopeKt.getPresenterScope(presenter), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new FetchAllFilesTask(presenter));
            FileTypeCompletionHandler handler = new FileTypeCompletionHandler(3, presenter, title);
            ((JobSupport) job).invokeOnCompletion(false, true, handler);
        }
    }
}
