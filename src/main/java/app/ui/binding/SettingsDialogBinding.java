/*
 * Wraps the settings dialog's views: the constructor takes the root, one LinearLayout, two radio
 * buttons, their group and two text views, and getRoot returns the root. Only supportLayout is
 * exposed besides the root, so a caller that needs any other view must look it up under getRoot
 * itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the settings dialog. Only root and the support layout are kept.
 */
public final class SettingsDialogBinding implements ViewBinding {
    public final LinearLayout supportLayout;
    public final ConstraintLayout root;

    /**
     * The radio buttons and the group are accepted but not stored, so they cannot be reached
     * through this binding.
     */
    public SettingsDialogBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, RadioButton radioButton, RadioButton radioButton2, RadioGroup radioGroup, TextView textView, TextView textView2) {
        this.root = constraintLayout;
        this.supportLayout = linearLayout;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
