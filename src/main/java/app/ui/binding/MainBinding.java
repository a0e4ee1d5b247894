package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.common.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * View holder for the main screen layout.
 */
public final class MainBinding implements ViewBinding {
    public final FloatingActionButton fab;
    public final Button nextButton;
    public final ConstraintLayout pagerLayout;
    public final RecyclerView list;
    public final Group listGroup;
    public final CustomViewPager pager;
    public final ConstraintLayout root;
    public final TabLayout tabs;
    public final ConstraintLayout tabsLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageFive;

    /**
     * Twenty-two positional arguments. The first image, the fifth image, the fragment container,
     * the progress bar and two text views are dropped.
     */
    public MainBinding(ConstraintLayout constraintLayout, ImageView imageView, Button button, FragmentContainerView fragmentContainerView, ConstraintLayout constraintLayout2, FloatingActionButton floatingActionButton, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ConstraintLayout constraintLayout3, ProgressBar progressBar, RecyclerView recyclerView, Group group, TabLayout tabLayout, TextView textView, TextView textView2, TextView textView3, CustomViewPager customViewPager, TextView textView4) {
        this.root = constraintLayout;
        this.nextButton = button;
        this.pagerLayout = constraintLayout2;
        this.fab = floatingActionButton;
        // The image fields start at the second image argument.
        this.imageOne = imageView2;
        this.imageTwo = imageView3;
        this.imageThree = imageView4;
        // imageFour takes the sixth image argument, because the fifth image argument is skipped.
        this.imageFour = imageView6;
        this.imageFive = imageView7;
        this.tabsLayout = constraintLayout3;
        this.list = recyclerView;
        this.listGroup = group;
        this.tabs = tabLayout;
        // titleText and subtitleText are the second and third text views.
        this.titleText = textView2;
        this.subtitleText = textView3;
        this.pager = customViewPager;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
