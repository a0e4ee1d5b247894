/*
 * Routes a tap on a file row to the adapter's openItem, passing the row index that was fixed when
 * the listener was built.
 */
package app.files.adapter;

import android.view.View;

public final class OpenItemClickListener implements View.OnClickListener {
    public final FileAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The position is captured at construction, not read at click time.
        this.owner.openItem(this.position);
    }

    public OpenItemClickListener(FileAdapter fileAdapter, int position) {
        this.owner = fileAdapter;
        this.position = position;
    }
}
