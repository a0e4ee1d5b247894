package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for a confirmation layout with OK and cancel buttons.
 */
public final class FlowBinding implements ViewBinding {
    public final Button cancelButton;
    public final TextView messageText;
    public final Button okButton;
    public final ConstraintLayout root;

    /**
     * The Flow helper, the image and the first text view are dropped. messageText is the second
     * text view.
     */
    public FlowBinding(ConstraintLayout constraintLayout, Button button, Button button2, Flow flow, ImageView imageView, TextView textView, TextView textView2) {
        this.root = constraintLayout;
        this.okButton = button;
        this.cancelButton = button2;
        this.messageText = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
