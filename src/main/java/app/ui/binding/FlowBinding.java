package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the link dialog layout (fragment_dialog_home_clipboard): cancel and paste buttons.
 */
public final class FlowBinding implements ViewBinding {
    public final Button btnClipboardDialogPaste;
    public final TextView tvClipboardDialogUrl;
    public final Button btnClipboardDialogCancel;
    public final ConstraintLayout root;

    /**
     * The Flow helper, the image and the first text view are dropped. tvClipboardDialogUrl is the
     * second text view.
     */
    public FlowBinding(ConstraintLayout constraintLayout, Button button, Button button2, Flow flow, ImageView imageView, TextView textView, TextView textView2) {
        this.root = constraintLayout;
        this.btnClipboardDialogCancel = button;
        this.btnClipboardDialogPaste = button2;
        this.tvClipboardDialogUrl = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
