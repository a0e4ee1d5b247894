package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerBinding implements ViewBinding {
    public final LinearLayout bottomBar;
    public final ImageView closeButton;
    public final Group controlsGroup;
    public final ImageView fullscreenButton;
    public final FrameLayout playerContainer;
    public final PlayerView playerView;
    public final ImageView posterImage;
    public final ConstraintLayout root;
    public final TextView timeText;
    public final TextView titleText;
    public final ImageView muteButton;

    /**
     * Arguments must follow this exact order because each is matched by position. The second
     * ConstraintLayout is accepted and dropped.
     */
    public PlayerBinding(ConstraintLayout constraintLayout,
                         FrameLayout frameLayout, ImageView imageView, ImageView imageView2,
                         ImageView imageView3, ImageView imageView4, Group group,
                         LinearLayout linearLayout, ConstraintLayout constraintLayout2,
                         PlayerView playerView2, TextView textView, TextView textView2) {

        this.root = constraintLayout;
        // The player view is the tenth argument, not the second.
        this.playerView = playerView2;
        this.playerContainer = frameLayout;
        this.posterImage = imageView;
        this.fullscreenButton = imageView2;
        this.muteButton = imageView3;
        this.closeButton = imageView4;
        this.controlsGroup = group;
        this.bottomBar = linearLayout;
        // titleText and timeText are the first and second text views, in that order.
        this.titleText = textView;
        this.timeText = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
