package app.filebrowser;

import android.os.Environment;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.List;

/**
 * Collects file paths of one directory tree into the shared results list. Subdirectories are
 * scanned in this thread with the same list, newName, item and position, and no listener, so the
 * listener hears once, with the whole tree.
 */
public final class ScanDirectoryRunnable implements Runnable {
    public final FileManager scanner;
    public final String path;
    public final List results;
    public final String newName;
    public final FileManagerItem item;
    public final int position;
    public final FileManager.DirectoryFilesListener listener;

    public ScanDirectoryRunnable(FileManager scanner, String path, List results, String newName, FileManagerItem item, int position, FileManager.DirectoryFilesListener listener) {
        this.scanner = scanner;
        this.path = path;
        this.results = results;
        this.newName = newName;
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final FileManager scanner = this.scanner;
        final String directory = this.path;
        final List results = this.results;
        final String newName = this.newName;
        final FileManagerItem currentItem = this.item;
        final int position = this.position;
        final FileManager.DirectoryFilesListener listener = this.listener;
        File folder = new File(directory);
        File[] files = folder.listFiles();
        // Breadcrumbs and currentDirectoryPath are updated even when the listing fails.
        scanner.pathElements = (scanner.getBreadcrumbs(folder));
        scanner.currentDirectoryPath = (Environment.getExternalStorageDirectory() + "/" + directory);
        // If listing fails, the listener is never called.
        if (files != null) {
            for (int index = 0, count = files.length; index < count; ++index) {
                File file = files[index];
                if (!file.isDirectory()) {
                    // Full file paths are added, not names.
                    results.add(file.getPath());
                } else {
                    String subDirectory = (directory + '/') + file.getName();
                    new ScanDirectoryRunnable(scanner, subDirectory, results, newName, currentItem, position, null).run();
                }
            }

            if (listener != null) {

                // Called once the whole tree is processed, with the full list.
                listener.onDirectoryFilesCollected(results, newName, currentItem, position);
            }
        }

    }
}
