package app.storage.downloads;

import app.filebrowser.FileManager;
import app.filebrowser.ScanExternalRunnable;

import o.r.w_2;

public final class ScanStarter implements w_2 {

    public ScanStarter(StorageFilesFragment owner) { this.owner = owner; }

    public final StorageFilesFragment owner;

    @Override
    public final void a(Object event) {
        // Every event starts its own thread with a fresh FileManager, so repeated events run
        // overlapping scans.
        FileManager scanner = new FileManager();
        new Thread(new ScanExternalRunnable(scanner, owner)).start();
    }
}
