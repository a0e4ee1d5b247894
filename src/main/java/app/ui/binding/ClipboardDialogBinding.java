/*
 * Holds the clipboard dialog's root, its two buttons and the text view that shows the URL, all
 * passed in by the caller in constructor order. getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the clipboard dialog with paste and cancel buttons.
 */
public final class ClipboardDialogBinding implements ViewBinding {
    public final Button cancelButton;
    public final TextView urlText;
    public final Button pasteButton;
    public final ConstraintLayout root;

    /**
     * The Flow helper, the image and the first text view are dropped. urlText is the second
     * text view.
     */
    public ClipboardDialogBinding(ConstraintLayout constraintLayout, Button button, Button button2, Flow flow, ImageView imageView, TextView textView, TextView textView2) {
        this.root = constraintLayout;
        // The first button is paste and the second is cancel. Both are Button, so swapping them at
        // the call site still compiles and exchanges their roles.
        this.pasteButton = button;
        this.cancelButton = button2;
        this.urlText = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
