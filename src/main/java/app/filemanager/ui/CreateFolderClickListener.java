/*
 * Handles the OK tap of the create-folder dialog. An empty name only shows a toast and leaves the
 * dialog open. Otherwise the keyboard is hidden and the dialog's listener, cast to
 * FileManagerFragment, is checked for a listed folder with the same name. If there is none, the
 * folder is created under external storage at the fragment's currentPath, the fragment's folder is
 * shown again and the directory map cache is rebuilt. If the name is taken, an ExistsToastRunnable
 * is posted to the UI thread instead.
 */
package app.filemanager.ui;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import app.filebrowser.DirectoryMapCache;

import java.io.File;
import java.util.Iterator;

public final class CreateFolderClickListener implements View.OnClickListener {
    public final CreateDirectoryDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateDirectoryDialog dialog = this.dialog;
        EditText editText = dialog.etDirectoryName;
        // Only a zero-length name is refused, so a name made only of spaces gets through.
        if (editText.getText().length() == 0) {
            Toast.makeText(dialog.getActivity(), R.string.directory_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            dialog.hideKeyboard();
            if (dialog.listener != null) {
                EditText editText2 = dialog.etDirectoryName;
                String dirName = editText2.getText().toString();
                // The cast requires that the listener registered on the dialog is a
                // FileManagerFragment; any other listener type throws here.
                FileManagerFragment fileManagerFragment = (FileManagerFragment) dialog.listener;
                // Looks for an existing folder with the same name among the listed items
                boolean exists = false;
                Iterator<FileManagerItem> it = fileManagerFragment.items.iterator();
                while (it.hasNext()) {
                    FileManagerItem next = it.next();
                    // The match is exact and case-sensitive, and only items whose extension is
                    // "folder" count, so a file named like the new folder does not block it.
                    if (next.getExtension().equals("folder") && next.getName().equals(dirName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    // mkdir creates only the last level, so the folder for currentPath must
                    // already exist; if the path is already on disk it is left as is.
                    File directory = new File(Environment.getExternalStorageDirectory() + "/" + fileManagerFragment.currentPath + "/" + dirName);
                    if (!directory.exists()) {
                        directory.mkdir();
                    }
                    if (fileManagerFragment.listener != null) {
                        String storagePath = "" + Environment.getExternalStorageDirectory();
                        // The storage root and one separator are cut off parentPath, so
                        // "/storage/emulated/0/Music" with root "/storage/emulated/0" reopens
                        // "Music".
                        fileManagerFragment.listener.showDirectory(fileManagerFragment.parentPath.substring(storagePath.length() + 1), null);
                    }
                    // The constructor is called with the activity for its effect; the created
                    // object is not kept.
                    new DirectoryMapCache(fileManagerFragment.getActivity());
                    // This is the fragment's own dialog field, which must be set, not the local
                    // dialog read at the start of onClick.
                    fileManagerFragment.dialog.dismiss();
                    return;
                }
                Fragment directoryDialog = fileManagerFragment.dialog;
                if (directoryDialog != null && directoryDialog.getActivity() != null) {
                    fileManagerFragment.dialog.getActivity().runOnUiThread(new ExistsToastRunnable(fileManagerFragment));
                }
            }
        }
    }

    public CreateFolderClickListener(CreateDirectoryDialog createDirectoryDialog) {
        this.dialog = createDirectoryDialog;
    }
}
