/*
 * Extracts the tapped archive row into the folder that holds it, then tells the adapter's listener
 * to open that folder under the name the extraction returns. The row's path comes from the
 * adapter's items at the captured position. A directory test picks one of two branches, and a
 * DirectoryMapCache is created last whatever happened.
 */
package app.files.adapter;

import android.os.Environment;
import android.view.View;

import app.filebrowser.DirectoryMapCache;
import app.filebrowser.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class UnzipArchiveClickListener implements View.OnClickListener {
    public final FileAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        FileAdapter fileAdapter = this.owner;
        int position = this.position;
        Objects.requireNonNull(fileAdapter);
        // The position indexes items as they stand at click time, and an index past the end throws
        // IndexOutOfBoundsException.
        File file = new File(fileAdapter.items.get(position).getPath());
        // The prefix is the storage root plus a separator, so removing it from the parent path
        // leaves only the part below the root.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(Environment.getExternalStorageDirectory());
        sb.append(File.separator);
        // Only a parent exactly at the storage-root Download folder matches. Example: root
        // /storage/emulated/0 and parent /storage/emulated/0/Download leave "Download".
        if (file.getParent().replace(sb.toString(), "").equals("Download")) {
            try {
                FileManager fileManager = new FileManager();
                // Both branches extract into the archive's own parent directory and report the
                // name that unzipArchive returns.
                String folderName = fileManager.unzipArchive(file, file.getParentFile(), fileAdapter.context);
                fileAdapter.listener.goToFolder(file.getParent(), folderName);
            } catch (IOException e) {
                // On IOException the listener is not notified.
                e.printStackTrace();
            }
        } else {
            try {
                FileManager fileManager = new FileManager();
                // Rebuilding the parent from its path string gives the same directory that the
                // first branch gets from getParentFile.
                File parentDir = new File(file.getParent());
                String folderName = fileManager.unzipArchive(file, parentDir, fileAdapter.context);
                fileAdapter.listener.goToFolder(file.getParent(), folderName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is constructed after every outcome, including a failed extraction.
        new DirectoryMapCache(fileAdapter.context);
    }

    public UnzipArchiveClickListener(FileAdapter fileAdapter, int position) {
        this.owner = fileAdapter;
        this.position = position;
    }
}
