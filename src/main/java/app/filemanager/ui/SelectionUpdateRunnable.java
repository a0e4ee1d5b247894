package app.filemanager.ui;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.List;

public final class SelectionUpdateRunnable implements Runnable {
    public final FileManagerFragment fragment;
    public final String folderName;
    public final FileManagerItem item;
    public final int position;
    public final List selected;

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment fragment = this.fragment;
        String folderName = this.folderName;
        FileManagerItem item = this.item;
        int position = this.position;
        List<String> selected = this.selected;
        // The row is updated before the media scans. selected must hold path strings despite its
        // raw type; any other element type fails with a ClassCastException.
        fragment.adapter.renameItem(folderName, item, position);
        FileManagerAdapter fileManagerAdapter = fragment.adapter;
        for (String path : selected) {
            fileManagerAdapter.scanMediaFile(path);
        }
    }

    public SelectionUpdateRunnable(FileManagerFragment fragment, String folderName, FileManagerItem item, int position, List selected) {
        this.fragment = fragment;
        this.folderName = folderName;
        this.item = item;
        this.position = position;
        this.selected = selected;
    }
}
