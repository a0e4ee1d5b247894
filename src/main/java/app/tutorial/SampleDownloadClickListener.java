/*
 * Finishes the browser tutorial's demo download when clicked. It copies the bundled sample video
 * from the app's assets into a DownloadHelper folder on external storage, then asks the media
 * scanner to index the copy, updates the tutorial view and logs an analytics event. The copy must
 * finish before the scan broadcast and the view updates. An IOException from any of these steps is
 * rethrown unchecked, so on failure the view updates and the event are skipped.
 */
package app.tutorial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.browser.tutorial.TutorialPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SampleDownloadClickListener implements View.OnClickListener {
    public final TutorialPresenter presenter;

    public SampleDownloadClickListener(TutorialPresenter tutorialPresenter) {
        this.presenter = tutorialPresenter;
    }

    @Override
    public final void onClick(View view) {
        try {
            TutorialPresenter presenter = this.presenter;
            // Throws NullPointerException here, before any file work, if the listener has no
            // presenter.
            Objects.requireNonNull(presenter);
            File directory = new File(Intrinsics.stringPlus(Environment.getExternalStorageDirectory().toString(), "/DownloadHelper"));
            // Work goes ahead only if the folder already exists or mkdir creates it. If neither
            // happens, the click does nothing and shows no error.
            if (directory.exists() || directory.mkdir()) {
                String path = directory + "/sample_video_to_download.mp4";
                // Copy the bundled sample video from the assets to external storage
                try (InputStream input = presenter.context.getAssets().open("sample_video_to_download.mp4")) {
                    Intrinsics.checkNotNullExpressionValue(input, "context.assets.open(DOWNLOAD_FILE_NAME)");
                    // FileOutputStream truncates any earlier copy at this path, so a repeated
                    // click overwrites the file rather than appending to it.
                    try (OutputStream output = new FileOutputStream(path)) {
                        byte[] buffer = new byte[8192];
                        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                            output.write(buffer, 0, read);
                        }
                    }
                }
                Context context = presenter.context;
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(Intrinsics.stringPlus("file://", path)));
                context.sendBroadcast(intent);
                // These updates and the analytics event run only after the copy and the broadcast
                // have completed without an exception.
                presenter.getViewState().setFabEnabled(false);
                presenter.getViewState().showSecondTooltip();
                presenter.getViewState().incrementFinishedBadge();
                // Logged with the default (empty) parameters.
                presenter.analyticsManager.logEvent(R.string.event_browser_demo_finished);
            }
        } catch (IOException e) {
            // The original IOException propagates out of onClick unchanged, not wrapped, even
            // though onClick declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it, as onClick cannot declare IOException
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
