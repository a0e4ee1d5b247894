/*
 * Confirm button handler for DeleteConfirmDialog. The dialog's listener, for example
 * FileAdapter.onDeleteConfirmed, deletes the item at the dialog's position, and then the dialog
 * closes.
 */
package app.filemanager.ui;

import android.view.View;

public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final DeleteConfirmDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeleteConfirmDialog dialog = this.dialog;
        // The listener gets the dialog's stored position before dismissal, so the dialog fields
        // are read first.
        dialog.listener.onDeleteConfirmed(dialog.position);
        dialog.dismiss();
    }

    public DeleteConfirmClickListener(DeleteConfirmDialog deleteConfirmDialog) {
        this.dialog = deleteConfirmDialog;
    }
}
