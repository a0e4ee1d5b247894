package app.storage.downloads;

import android.os.Environment;

import app.filebrowser.ScanDownloadsRunnable;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.ArrayList;

import androidx.lifecycle.Observer;

public final class DownloadsScanStarter implements Observer<Object> {

    public final StorageDownloadsFragment owner;

    public DownloadsScanStarter(StorageDownloadsFragment owner) { this.owner = owner; }

    @Override
    public final void onChanged(Object event) {
        ArrayList<FileManagerItem> mapFiles = new ArrayList<>();
        ArrayList<FileManagerItem> sortedFiles = new ArrayList<>();
        // Get external storage root
        String storageRoot = Environment.getExternalStorageDirectory() + "";
        // Scan device for downloads
        Thread appExternal = new Thread(new ScanDownloadsRunnable(owner));
        // Each event starts a separate scan thread, so a second event before the first scan
        // finishes runs two scans at once.
        appExternal.start();
    }
}
