/*
 * Opens an alert dialog about PDF editing when a view is tapped: the buy button leads to the
 * coming-soon Snackbar of PdfComingSoonDialogListener, and cancel only closes the dialog.
 */
package app.pdf.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.util.CommonExtensionsKt;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;


public final class PdfEditClickListener implements View.OnClickListener {
    public final PdfViewerActivity activity;

    @Override
    public final void onClick(View view) {
        // A null listener on the negative button still lets the dialog dismiss itself when that
        // button is pressed.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle(R.string.pdf_edit_title).setPositiveButton(R.string.buy, new PdfComingSoonDialogListener(activity)).setNegativeButton(R.string.cancel, null);
        String description = activity.getString(R.string.pdf_edit_desc);
        // The description text is made a bullet list before it is shown.
        dialogBuilder.setMessage(CommonExtensionsKt.toBulletList(description, activity)).create().show();
    }

    public PdfEditClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
