/*
 * Starts the pending copy or move. The activity holds the target callback (copyMoveCallback) and
 * the destination (selectedPath), and this listener joins them with the item and the copy flag it
 * was built with. The work runs as a CopyMoveRunnable on a new raw Thread, so the click returns at
 * once.
 */
package app.main.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.filemanager.ui.CopyMoveRunnable;
import app.filemanager.ui.CopyMovePasteTarget;
import app.filemanager.ui.FileManagerFragment;

import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.main.MainActivity;

import java.util.Objects;

/**
 * Runs the pending file action for fileItem on a background thread, then leaves copy or move mode.
 */
public final class PasteFileClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean isCopy;
    public final FileManagerItem fileItem;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        boolean isCopy = this.isCopy;
        FileManagerItem fileManagerItem = fileItem;
        // This fragment becomes CopyMoveRunnable's last argument, and the fragment manager's list
        // order decides which fragment it is.
        Fragment fragment = null;
        // The first fragment is passed along when any exist; otherwise it stays null.
        if (mainActivity.getSupportFragmentManager().getFragments().size() != 0) {
            fragment = (Fragment) mainActivity.getSupportFragmentManager().getFragments().get(0);
        }
        CopyMovePasteTarget pasteTarget = mainActivity.copyMoveCallback;
        // selectedPath is read once, at click time. A later change in the activity does not reach
        // the running copy.
        String targetPath = mainActivity.selectedPath;
        // copyMoveCallback must be a non-null FileManagerFragment; anything else throws here.
        FileManagerFragment fileManagerFragment = (FileManagerFragment) pasteTarget;
        Objects.requireNonNull(fileManagerFragment);
        new Thread(new CopyMoveRunnable(fileManagerFragment, isCopy, fileManagerItem, targetPath, fragment)).start();
        // Runs right after the thread starts and does not wait for it to finish.
        mainActivity.exitCopyMoveMode();
    }

    public PasteFileClickListener(MainActivity activity, boolean isCopy, FileManagerItem fileItem) {
        this.activity = activity;
        this.isCopy = isCopy;
        this.fileItem = fileItem;
    }
}
