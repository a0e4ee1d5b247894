/*
 * Answers a dialog button press by showing a long coming_soon Snackbar over the PDF viewer's
 * content layout; the dialog and the button that was pressed are ignored.
 */
package app.pdf.listeners;

import android.content.DialogInterface;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.google.android.material.snackbar.Snackbar;


public final class PdfComingSoonDialogListener implements DialogInterface.OnClickListener {
    public final PdfViewerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Snackbar.make(activity.getBinding().contentLayout, R.string.coming_soon, Snackbar.LENGTH_LONG).show();
    }

    public PdfComingSoonDialogListener(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
