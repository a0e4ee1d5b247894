/*
 * Wraps a FileManager document scan in a Runnable so that it can run off the calling thread. The
 * callback runs on whichever thread executes run, so any UI work in it has to be posted to the UI
 * thread.
 */
package app.filebrowser;

import android.os.Environment;

import java.io.File;

/**
 * Scans from the external storage root, with a trailing slash, and passes the scanner's result
 * straight to the callback on this thread.
 */
public final class ScanDocumentsRunnable implements Runnable {
    public final FileManager scanner;
    public final FileManager.SearchCallback callback;

    public ScanDocumentsRunnable(FileManager scanner, FileManager.SearchCallback callback) {
        this.scanner = scanner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final FileManager scanner = this.scanner;
        final FileManager.SearchCallback callback = this.callback;
        callback.onSearchFinished(scanner.scanDocuments(new File(Environment.getExternalStorageDirectory() + "/")));
    }
}
