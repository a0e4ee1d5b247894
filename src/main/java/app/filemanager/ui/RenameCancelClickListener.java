package app.filemanager.ui;

import android.view.View;

public final class RenameCancelClickListener implements View.OnClickListener {
    public final RenameFileDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RenameFileDialog dialog = this.dialog;
        // Cancels the rename: hides the keyboard, then closes without calling the rename listener.
        dialog.hideKeyboard();
        dialog.dismiss();
    }

    public RenameCancelClickListener(RenameFileDialog renameFileDialog) {
        this.dialog = renameFileDialog;
    }
}
