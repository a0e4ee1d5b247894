package app.filemanager.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final DeleteConfirmDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeleteConfirmDialog dialog = this.dialog;
        // Closes the confirmation dialog without calling the delete listener.
        dialog.dismiss();
    }

    public DismissClickListener(DeleteConfirmDialog deleteConfirmDialog) {
        this.dialog = deleteConfirmDialog;
    }
}
