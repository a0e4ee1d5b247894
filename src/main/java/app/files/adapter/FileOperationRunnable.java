package app.files.adapter;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Iterator;
import java.util.List;

public final class FileOperationRunnable implements Runnable {
    public final SearchFragment owner;
    public final String fileName;
    public final FileManagerItem item;
    public final int position;
    public final List paths;

    @Override
    public final void run() {
        SearchFragment searchFragment = this.owner;
        String str = this.fileName;
        FileManagerItem fileManagerItem = this.item;
        int i = this.position;
        List list = this.paths;
        SearchFragment.Companion companion = SearchFragment.Companion;
        // The adapter field is re-read before each step; if the adapter is null, that step is
        // skipped silently.
        FileAdapter fileAdapter = searchFragment.adapter;
        if (fileAdapter != null) {
            fileAdapter.renameItem(str, fileManagerItem, i);
        }
        FileAdapter fileAdapter2 = searchFragment.adapter;
        if (fileAdapter2 != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                fileAdapter2.scanMedia((String) it.next());
            }
        }
    }

    public FileOperationRunnable(SearchFragment searchFragment, String str, FileManagerItem fileManagerItem, int i, List list) {
        this.owner = searchFragment;
        this.fileName = str;
        this.item = fileManagerItem;
        this.position = i;
        this.paths = list;
    }
}
