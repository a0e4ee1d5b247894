/*
 * Routes a tap on a view in PdfViewerActivity to its onBackPressed, so the tap acts like the
 * system Back key.
 */
package app.pdf.listeners;

import android.view.View;

import com.example.savefromNew.pdf.PdfViewerActivity;


public final class PdfBackClickListener implements View.OnClickListener {
    public final PdfViewerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public PdfBackClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
