package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View holder for the quality dialog layout.
 */
public final class QualityBinding implements ViewBinding {
    public final MaterialButton downloadButton;
    public final ConstraintLayout contentLayout;
    public final RadioButton qualityRadio1;
    public final RadioButton qualityRadio2;
    public final RadioButton qualityRadio3;
    public final ConstraintLayout root;
    public final TextView qualityLabel;

    /**
     * Only seven of eighteen views are kept. contentLayout is the third layout, qualityLabel is
     * the third text view, and the images, groups and other texts are dropped.
     */
    public QualityBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, ConstraintLayout constraintLayout2, ImageView imageView, ImageView imageView2, ImageView imageView3, Group group, Group group2, ConstraintLayout constraintLayout3, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.root = constraintLayout;
        this.downloadButton = materialButton;
        this.contentLayout = constraintLayout3;
        this.qualityRadio1 = radioButton;
        this.qualityRadio2 = radioButton2;
        this.qualityRadio3 = radioButton3;
        this.qualityLabel = textView3;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
