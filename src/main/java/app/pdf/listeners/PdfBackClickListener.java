package app.pdf.listeners;

import android.view.View;

import com.example.savefromNew.pdf.PdfViewerActivity;

import t.p.c.j;
import t.t.f;

/**
 * Toolbar back tap in the PDF viewer, routed through onBackPressed so that it matches system back.
 */
public final class PdfBackClickListener implements View.OnClickListener {
    public final PdfViewerActivity activity;

    @Override
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = activity;
        f<Object>[] properties = PdfViewerActivity.delegatedProperties;
        j.e(pdfViewerActivity, "this$0");
        pdfViewerActivity.onBackPressed();
    }

    public PdfBackClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
