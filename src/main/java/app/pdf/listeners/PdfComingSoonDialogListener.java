package app.pdf.listeners;

import android.content.DialogInterface;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.google.android.material.snackbar.Snackbar;

import t.p.c.j;
import t.t.f;

/**
 * Buy button of the PDF edit dialog. Whatever button index arrives, it only shows a coming-soon
 * snackbar over the content layout.
 */
public final class PdfComingSoonDialogListener implements DialogInterface.OnClickListener {
    public final PdfViewerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PdfViewerActivity pdfViewerActivity = activity;
        f<Object>[] properties = PdfViewerActivity.delegatedProperties;
        j.e(pdfViewerActivity, "this$0");
        Snackbar.j(pdfViewerActivity.getBinding().contentLayout, R.string.coming_soon, 0).k();
    }

    public PdfComingSoonDialogListener(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
