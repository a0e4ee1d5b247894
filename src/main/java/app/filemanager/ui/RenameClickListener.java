/*
 * Handles the confirm tap of the rename dialog. An empty name or one containing any forbidden
 * character only shows a toast and leaves the dialog open. A valid name hides the keyboard and
 * goes to the dialog's OnRenameListener with the item and its list position.
 */
package app.filemanager.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import java.util.regex.Pattern;

public final class RenameClickListener implements View.OnClickListener {
    public final RenameDialogFragment dialog;
    public final FileManagerItem item;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Editable newText;
        Editable currentText;
        RenameDialogFragment dialog = this.dialog;
        FileManagerItem item = this.item;
        int position = this.position;
        EditText editText = dialog.editText;
        String newName = null;
        String currentName = (editText != null && (currentText = editText.getText()) != null) ? currentText.toString() : null;
        boolean isEmpty = currentName == null || currentName.length() == 0;
        if (isEmpty) {
            Toast.makeText(dialog.getActivity(), R.string.filename_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        EditText editText2 = dialog.editText;
        String input = String.valueOf(editText2 != null ? editText2.getText() : null);
        // Characters that are not allowed in a file name
        Pattern pattern = Pattern.compile("[#^/,'*:!><~@$%+=? |\"\\\\]+");
        if (pattern.matcher(input).find()) {
            Toast.makeText(dialog.getActivity(), R.string.files_rename_error, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.hideKeyboard();
        RenameDialogFragment.OnRenameListener onRenameListener = dialog.listener;
        // With no listener the keyboard is already hidden but nothing is renamed and the dialog
        // stays open.
        if (onRenameListener == null) {
            return;
        }
        EditText editText3 = dialog.editText;
        if (!(editText3 == null || (newText = editText3.getText()) == null)) {
            newName = newText.toString();
        }
        // The listener never receives null; a missing field or text becomes an empty string.
        if (newName == null) {
            newName = "";
        }
        // The dialog is not dismissed here, so closing it after a rename is left to the listener.
        onRenameListener.onRenamed(newName, item, position);
    }

    public RenameClickListener(RenameDialogFragment renameFileDialog, FileManagerItem fileManagerItem, int position) {
        this.dialog = renameFileDialog;
        this.item = fileManagerItem;
        this.position = position;
    }
}
