/*
 * Closes its file action dialog when the view it is attached to gets clicked, keeping the dialog
 * passed at construction.
 */
package app.files.dialog;

import android.view.View;

public final class DismissClickListener
implements View.OnClickListener {
    public final FileActionDialog dialog;

    public DismissClickListener(FileActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FileActionDialog dialog = this.dialog;
        dialog.dismiss();
    }
}
