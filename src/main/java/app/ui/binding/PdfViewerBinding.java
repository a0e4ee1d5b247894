/*
 * Holds typed references to the PDF viewer screen: its ConstraintLayout root, a content layout,
 * back and edit icons, the PDFView and a title text. bind finds each child by id under the given
 * root and passes them to the constructor in the order it declares.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;
import com.pdfview.PDFView;

public final class PdfViewerBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final ImageView ivArrowBack;
    public final ImageView ivEdit;
    public final PDFView pdfView;
    public final ConstraintLayout root;
    public final TextView tvTitle;

    /**
     * Parameters are positional: the root, then the layout's ids in alphabetical order.
     */
    public PdfViewerBinding(ConstraintLayout root, ConstraintLayout contentLayout, ImageView ivArrowBack, ImageView ivEdit, PDFView pdfView, TextView tvTitle) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.ivArrowBack = ivArrowBack;
        this.ivEdit = ivEdit;
        this.pdfView = pdfView;
        this.tvTitle = tvTitle;
    }

    /** Binds activity_pdf_viewer; the views are looked up under the given root. */
    public static PdfViewerBinding bind(View rootView) {
        // The root is cast to ConstraintLayout, so any other view type throws ClassCastException.
        // A child id absent from the layout leaves its field null rather than failing here.
        return new PdfViewerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.content_layout),
                rootView.findViewById(R.id.iv_arrow_back), rootView.findViewById(R.id.iv_edit),
                rootView.findViewById(R.id.pdf_view), rootView.findViewById(R.id.tv_title));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
