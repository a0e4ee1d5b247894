package app.pdf.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.util.CommonExtensionsKt;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;


/**
 * Opens the PDF edit dialog, whose buy button leads to a coming-soon snackbar.
 */
public final class PdfEditClickListener implements View.OnClickListener {
    public final PdfViewerActivity activity;

    @Override
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = activity;
        // The cancel button has no listener, so it just dismisses the dialog.
        AlertDialog.Builder negativeButton = new AlertDialog.Builder(pdfViewerActivity).setTitle(R.string.pdf_edit_title).setPositiveButton(R.string.buy, new PdfComingSoonDialogListener(pdfViewerActivity)).setNegativeButton(R.string.cancel, null);
        String string = pdfViewerActivity.getString(R.string.pdf_edit_desc);
        // The description text goes through formatMessage before it is shown.
        negativeButton.setMessage(CommonExtensionsKt.toBulletList(string, pdfViewerActivity)).create().show();
    }

    public PdfEditClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
