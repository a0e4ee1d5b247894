/*
 * Wired to the cancel button of CreateDirectoryDialog; it keeps only the dialog it closes.
 */
package app.filemanager.ui;

import android.view.View;

public final class CreateDirectoryCancelClickListener implements View.OnClickListener {
    public final CreateDirectoryDialog fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateDirectoryDialog fragment = this.fragment;
        // Closes the dialog without creating a directory; the keyboard is hidden before dismissal.
        fragment.hideKeyboard();
        // hideKeyboard runs first, while the dialog is still shown.
        fragment.dismiss();
    }

    public CreateDirectoryCancelClickListener(CreateDirectoryDialog fragment) {
        this.fragment = fragment;
    }
}
