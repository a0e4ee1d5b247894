/*
 * Handles the show-in-files action of the downloads bottom sheet. It matches the stored extension
 * against the audio, video and image lists and writes the resulting code to the presenter's
 * preferences. It then asks the presenter's view state to show the files and close the dialog.
 */
package app.downloads.mvp;

import android.view.View;

import com.example.savefromNew.downloads.DownloadsBottomDialogPresenter;

import app.util.CommonExtensionsKt;

public final class ShowInFilesClickListener implements View.OnClickListener {
    /**
     * Matched by exact contains, so an extension whose case differs from the list entries falls
     * through to the next list.
     */
    public final String extension;
    public final DownloadsBottomSheet bottomSheet;

    public ShowInFilesClickListener(DownloadsBottomSheet downloadsBottomSheet, String extension) {
        this.bottomSheet = downloadsBottomSheet;
        this.extension = extension;
    }

    @Override
    public final void onClick(View view) {
        DownloadsBottomSheet downloadsBottomSheet = this.bottomSheet;
        String extension = this.extension;
        DownloadsBottomDialogPresenter presenter = downloadsBottomSheet.getPresenter();
        // Stores the file type code for the extension, 3 when it is in none of the lists.
        int type = CommonExtensionsKt.getAudioExtensions().contains(extension) ? 1
                : CommonExtensionsKt.getVideoExtensions().contains(extension) ? 0
                : CommonExtensionsKt.getImageExtensions().contains(extension) ? 2 : 3;
        // These codes follow the list numbers, unlike the handler codes in ShareDownloadClickListener.
        // commit writes synchronously, so the type is stored before showInFiles is sent. Its
        // boolean result is ignored.
        presenter.getPreferences().edit().putInt("downloaded_file_type", type).commit();
        presenter.getViewState().showInFiles();
        // hideDialog comes after showInFiles, so the dialog closes only once showing the files has
        // been requested.
        presenter.getViewState().hideDialog();
    }
}
