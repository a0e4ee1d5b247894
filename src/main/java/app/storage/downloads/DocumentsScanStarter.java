/*
 * Starts a document scan on a new background thread each time the observed value changes; the
 * value itself is ignored.
 */
package app.storage.downloads;

import app.filebrowser.FileManager;
import app.filebrowser.ScanDocumentsRunnable;
import app.files.storage.StorageFilesFragment;

import androidx.lifecycle.Observer;

public final class DocumentsScanStarter implements Observer<Object> {

    public DocumentsScanStarter(StorageFilesFragment owner) { this.owner = owner; }

    /**
     * Given, together with a new FileManager, to each scan runnable this observer starts.
     */
    public final StorageFilesFragment owner;

    @Override
    public final void onChanged(Object event) {
        // Every event starts its own thread with a fresh FileManager, so repeated events run
        // overlapping scans.
        FileManager scanner = new FileManager();
        new Thread(new ScanDocumentsRunnable(scanner, owner)).start();
    }
}
