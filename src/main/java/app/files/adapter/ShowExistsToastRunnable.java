package app.files.adapter;

import android.widget.Toast;

import com.example.savefromNew.R;

public final class ShowExistsToastRunnable implements Runnable {
    public final FileAdapter owner;

    @Override
    public final void run() {
        FileAdapter fileAdapter = this.owner;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(fileAdapter.context, fileAdapter.context.getString(R.string.such_file_name_already_exists), 0).show();
    }

    public ShowExistsToastRunnable(FileAdapter fileAdapter) {
        this.owner = fileAdapter;
    }
}
