/*
 * Click handler that asks the FileAdapter's listener to open the directory holding the item at the
 * captured position, passing that directory's path and the file name.
 */
package app.files.adapter;

import android.view.View;

import java.io.File;
import java.util.Objects;

public final class GoToFolderClickListener implements View.OnClickListener {
    public final FileAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        FileAdapter fileAdapter = this.owner;
        int position = this.position;
        Objects.requireNonNull(fileAdapter);
        File file = new File(fileAdapter.items.get(position).getPath());
        // File.getParent returns null for a path with no parent directory, and that null is passed
        // on as is.
        fileAdapter.listener.goToFolder(file.getParent(), file.getName());
    }

    public GoToFolderClickListener(FileAdapter fileAdapter, int position) {
        this.owner = fileAdapter;
        this.position = position;
    }
}
