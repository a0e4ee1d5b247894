/*
 * Runnable that shows a short toast saying a file with that name already exists. The text is
 * looked up through the rename dialog's activity, so requireActivity throws if that dialog is not
 * attached when this runs.
 */
package app.storage.downloads;

import android.widget.Toast;

import com.example.savefromNew.R;

public final class NameExistsToast implements Runnable {
    public NameExistsToast(BaseStorageFragment owner) { this.owner = owner; }

    public final BaseStorageFragment owner;

    @Override
    public final void run() {
        String message = owner.renameFileDialogFragment
                .requireActivity()
                .getResources()
                .getString(R.string.such_file_name_already_exists);
        Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
