/*
 * Closes the rename dialog without renaming, hiding the keyboard first so it does not stay open
 * after the dialog is gone.
 */
package app.filemanager.ui;

import android.view.View;

public final class RenameCancelClickListener implements View.OnClickListener {
    public final RenameDialogFragment dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RenameDialogFragment dialog = this.dialog;
        dialog.hideKeyboard();
        dialog.dismiss();
    }

    public RenameCancelClickListener(RenameDialogFragment renameFileDialog) {
        this.dialog = renameFileDialog;
    }
}
