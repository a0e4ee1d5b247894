package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;
import com.google.android.material.button.MaterialButton;

/**
 * View holder for the quality dialog layout.
 */
public final class QualityBinding implements ViewBinding {
    public final MaterialButton btnDownload;
    public final ConstraintLayout llVideo;
    public final RadioButton rbAudio;
    public final RadioButton rbQualityHigh;
    public final RadioButton rbQualityLow;
    public final ConstraintLayout root;
    public final TextView tvQualityChose;

    /**
     * Only seven of eighteen views are kept. llVideo is the third layout, tvQualityChose is the
     * third text view, and the images, groups and other texts are dropped.
     */
    public QualityBinding(ConstraintLayout root, MaterialButton btnDownload, ConstraintLayout constraintLayout2, ImageView imageView, ImageView imageView2, ImageView imageView3, Group group, Group group2, ConstraintLayout llVideo, RadioButton rbAudio, RadioButton rbQualityHigh, RadioButton rbQualityLow, TextView textView, TextView textView2, TextView tvQualityChose, TextView textView4, TextView textView5, TextView textView6) {
        this.root = root;
        this.btnDownload = btnDownload;
        this.llVideo = llVideo;
        this.rbAudio = rbAudio;
        this.rbQualityHigh = rbQualityHigh;
        this.rbQualityLow = rbQualityLow;
        this.tvQualityChose = tvQualityChose;
    }

    /**
     * Binds dialog_quality's views by their ids; the views this binding does not keep are not
     * looked up.
     */
    public static QualityBinding bind(View view) {
        return new QualityBinding((ConstraintLayout) view, view.findViewById(R.id.btn_download),
                null, null, null, null, null, null, view.findViewById(R.id.ll_video),
                view.findViewById(R.id.rb_audio), view.findViewById(R.id.rb_quality_high),
                view.findViewById(R.id.rb_quality_low), null, null,
                view.findViewById(R.id.tv_quality_chose), null, null, null);
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
