/*
 * Starts a downloads scan for its fragment on a new background thread whenever the observed value
 * changes, ignoring the value. The fragment is the only input handed to the scan runnable.
 */
package app.storage.downloads;

import app.filebrowser.ScanDownloadsRunnable;

import androidx.lifecycle.Observer;

public final class DownloadsScanStarter implements Observer<Object> {

    public final StorageDownloadsFragment owner;

    public DownloadsScanStarter(StorageDownloadsFragment owner) { this.owner = owner; }

    @Override
    public final void onChanged(Object event) {
        // Scan device for downloads
        Thread scanThread = new Thread(new ScanDownloadsRunnable(owner));
        // Each event starts a separate scan thread, so a second event before the first scan
        // finishes runs two scans at once.
        scanThread.start();
    }
}
