/*
 * Shows a short toast saying the folder name already exists, using the fragment's resources and
 * context; CreateFolderClickListener posts it to the UI thread.
 */
package app.filemanager.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.R;

public final class ExistsToastRunnable implements Runnable {
    public final FileManagerFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        Fragment fragment = this.fragment;
        String string = fragment.getResources().getString(R.string.such_directory_name_already_exists);
        Toast.makeText(fragment.getContext(), string, Toast.LENGTH_SHORT).show();
    }

    public ExistsToastRunnable(FileManagerFragment fragment) {
        this.fragment = fragment;
    }
}
