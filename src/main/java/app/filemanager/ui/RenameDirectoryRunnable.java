/*
 * Applies a directory rename to the file manager list once the paths inside the directory are
 * known. It renames the item's row through the fragment's adapter, then asks that adapter to scan
 * each path for media. fragment.adapter is read when run executes, not at construction, so the
 * adapter in place at that moment is used.
 */
package app.filemanager.ui;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.List;

public final class RenameDirectoryRunnable implements Runnable {
    public final FileManagerFragment fragment;
    public final String newName;
    public final FileManagerItem item;
    public final int position;
    public final List filePaths;

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment fragment = this.fragment;
        String newName = this.newName;
        FileManagerItem item = this.item;
        int position = this.position;
        List<String> filePaths = this.filePaths;
        // The row is updated before the media scans. filePaths must hold path strings despite its
        // raw type; any other element type fails with a ClassCastException.
        fragment.adapter.renameItem(newName, item, position);
        FileManagerAdapter fileManagerAdapter = fragment.adapter;
        // An empty list skips the scans, and only the row changes.
        for (String path : filePaths) {
            fileManagerAdapter.scanMediaFile(path);
        }
    }

    public RenameDirectoryRunnable(FileManagerFragment fragment, String newName, FileManagerItem item, int position, List filePaths) {
        this.fragment = fragment;
        this.newName = newName;
        this.item = item;
        this.position = position;
        this.filePaths = filePaths;
    }
}
