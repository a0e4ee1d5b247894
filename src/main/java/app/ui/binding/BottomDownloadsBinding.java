/*
 * Holds direct references to the views of the downloads bottom sheet, so callers reach its option
 * rows, the pause icon and label, and two dividers without lookups. The class does no lookup
 * itself. The caller must pass every view in the declared parameter order, and the constructor
 * copies a subset into final fields. getRoot hands back the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View holder for the downloads bottom sheet (fragment_dialog_bottom_downloads) with four option
 * rows.
 */
public final class BottomDownloadsBinding implements ViewBinding {
    public final View dividerOpen;
    public final View dividerPause;
    /**
     * The pause row is the only row whose icon and label are both kept, so it is the only row
     * whose look can be changed through this binding.
     */
    public final ImageView pauseIcon;

    public final LinearLayout openOption;
    public final LinearLayout deleteOption;
    public final LinearLayout pauseOption;
    public final LinearLayout shareOption;
    public final ConstraintLayout root;
    public final TextView pauseLabel;

    /**
     * Only nine of seventeen views are kept. The second layout, four of five images and three of
     * four text views are dropped.
     */
    public BottomDownloadsBinding(ConstraintLayout root, ConstraintLayout groupLayout, View dividerOpen, View dividerPause, ImageView dividerTop, ImageView openIcon, ImageView pauseIcon, ImageView deleteIcon, ImageView shareIcon, LinearLayout deleteOption, LinearLayout openOption, LinearLayout pauseOption, LinearLayout shareOption, TextView openLabel, TextView pauseLabel, TextView deleteLabel, TextView shareLabel) {
        this.root = root;
        this.dividerOpen = dividerOpen;
        this.dividerPause = dividerPause;
        // pauseIcon is the third image argument.
        this.pauseIcon = pauseIcon;
        // The layouts come as delete, open, pause, share.
        this.deleteOption = deleteOption;
        this.shareOption = shareOption;
        this.pauseOption = pauseOption;
        this.openOption = openOption;
        this.pauseLabel = pauseLabel;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
