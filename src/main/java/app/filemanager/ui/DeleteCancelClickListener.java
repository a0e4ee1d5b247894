/*
 * Cancel button handler for DeleteConfirmDialog. It holds only that dialog, so the file at the
 * dialog's stored position stays on disk and in the list.
 */
package app.filemanager.ui;

import android.view.View;

public final class DeleteCancelClickListener implements View.OnClickListener {
    public final DeleteConfirmDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeleteConfirmDialog dialog = this.dialog;
        // Closes the confirmation dialog without calling the delete listener.
        dialog.dismiss();
    }

    public DeleteCancelClickListener(DeleteConfirmDialog deleteConfirmDialog) {
        this.dialog = deleteConfirmDialog;
    }
}
