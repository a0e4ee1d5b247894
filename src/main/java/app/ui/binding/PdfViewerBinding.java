package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pdfview.PDFView;

/**
 * View holder for the PDF viewer layout.
 */
public final class PdfViewerBinding implements ViewBinding {
    public final ImageView closeButton;
    public final PDFView pdfView;
    public final ConstraintLayout root;
    public final ImageView thumbnail;
    public final TextView title;

    /**
     * Parameters are positional. The second layout is accepted but not kept, so only the five
     * fields below are reachable.
     */
    public PdfViewerBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, ImageView imageView2, PDFView pDFView, TextView textView) {
        this.root = constraintLayout;
        this.thumbnail = imageView;
        this.closeButton = imageView2;
        this.pdfView = pDFView;
        this.title = textView;
    }

    /**
     * Returns the first constructor argument, the view the host attaches.
     */
    @Override
    public View getRoot() {
        return this.root;
    }
}
