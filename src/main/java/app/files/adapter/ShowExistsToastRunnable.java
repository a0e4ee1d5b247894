/*
 * Runnable that shows a short toast, on the FileAdapter's context, saying that a file with that
 * name already exists; Toast needs a thread with a Looper, such as the main thread.
 */
package app.files.adapter;

import android.widget.Toast;

import com.example.savefromNew.R;

public final class ShowExistsToastRunnable implements Runnable {
    public final FileAdapter owner;

    @Override
    public final void run() {
        FileAdapter fileAdapter = this.owner;
        Toast.makeText(fileAdapter.context, fileAdapter.context.getString(R.string.such_file_name_already_exists), Toast.LENGTH_SHORT).show();
    }

    public ShowExistsToastRunnable(FileAdapter fileAdapter) {
        this.owner = fileAdapter;
    }
}
