/*
 * Applies a rename to the search screen's adapter and then rescans a list of paths. The fields
 * only carry the arguments for run, which reads them into locals and hands them to the adapter in
 * a fixed order: the rename first, then one scanMedia call per path.
 */
package app.files.adapter;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.Iterator;
import java.util.List;

public final class RenameFolderRunnable implements Runnable {
    public final SearchFragment owner;
    public final String newName;
    public final FileManagerItem item;
    public final int position;
    public final List paths;

    @Override
    public final void run() {
        SearchFragment searchFragment = this.owner;
        String newName = this.newName;
        FileManagerItem fileManagerItem = this.item;
        int position = this.position;
        List paths = this.paths;
        // The adapter field is re-read before each step; if the adapter is null, that step is
        // skipped silently.
        FileAdapter fileAdapter = searchFragment.adapter;
        if (fileAdapter != null) {
            fileAdapter.renameItem(newName, fileManagerItem, position);
        }
        FileAdapter fileAdapter2 = searchFragment.adapter;
        if (fileAdapter2 != null) {
            // Paths are scanned in list order. An empty list scans nothing, and an element that is
            // not a String throws ClassCastException at the cast.
            Iterator it = paths.iterator();
            while (it.hasNext()) {
                fileAdapter2.scanMedia((String) it.next());
            }
        }
    }

    public RenameFolderRunnable(SearchFragment searchFragment, String newName, FileManagerItem fileManagerItem, int position, List paths) {
        this.owner = searchFragment;
        this.newName = newName;
        this.item = fileManagerItem;
        this.position = position;
        this.paths = paths;
    }
}
