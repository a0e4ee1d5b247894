/*
 * Gives the categories screen typed access to its toolbar buttons, title texts, tabs and pager,
 * the converter controls with their progress layout, the tooltip group and the list. bind looks up
 * each kept view by ID under the inflated root and passes it by position into the constructor. It
 * passes null for every slot the constructor discards. getRoot returns that root as a
 * ConstraintLayout.
 */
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

import com.example.savefromNew.R;
import com.example.savefromNew.common.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * View holder for the categories screen layout.
 */
public final class CategoriesBinding implements ViewBinding {
    public final FloatingActionButton fabConverter;
    public final Button btnConvertToMp3;
    public final ConstraintLayout clConverter;
    public final RecyclerView recyclerView;
    /**
     * rlTooltip is a Group, so changing its visibility shows or hides every view it references at
     * once.
     */
    public final Group rlTooltip;
    public final CustomViewPager viewPager;
    public final ConstraintLayout root;
    public final TabLayout tabLayout;
    public final ConstraintLayout llConverterProgress;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * ibNewFolder, ibSearch, ibSort, ivBackArrow and ivTooltipClose are all ImageViews and sit
     * next to each other in the constructor, so a swapped argument still compiles and bind's order
     * must be kept exactly.
     */
    public final ImageView ibNewFolder;
    public final ImageView ibSearch;
    public final ImageView ibSort;
    public final ImageView ivBackArrow;
    public final ImageView ivTooltipClose;

    /**
     * Twenty-two positional arguments. The first image, the fifth image, the fragment container,
     * the progress bar and two text views are dropped.
     */
    public CategoriesBinding(ConstraintLayout root, ImageView imageView, Button btnConvertToMp3, FragmentContainerView fragmentContainerView, ConstraintLayout clConverter, FloatingActionButton fabConverter, ImageView ibNewFolder, ImageView ibSearch, ImageView ibSort, ImageView imageView5, ImageView ivBackArrow, ImageView ivTooltipClose, ConstraintLayout llConverterProgress, ProgressBar progressBar, RecyclerView recyclerView, Group rlTooltip, TabLayout tabLayout, TextView textView, TextView titleText, TextView subtitleText, CustomViewPager viewPager, TextView textView4) {
        this.root = root;
        this.btnConvertToMp3 = btnConvertToMp3;
        this.clConverter = clConverter;
        this.fabConverter = fabConverter;
        // The image fields start at the second image argument.
        this.ibNewFolder = ibNewFolder;
        this.ibSearch = ibSearch;
        this.ibSort = ibSort;
        // ivBackArrow takes the sixth image argument, because the fifth image argument is skipped.
        this.ivBackArrow = ivBackArrow;
        this.ivTooltipClose = ivTooltipClose;
        this.llConverterProgress = llConverterProgress;
        this.recyclerView = recyclerView;
        this.rlTooltip = rlTooltip;
        this.tabLayout = tabLayout;
        // titleText and subtitleText are the second and third text views.
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /** Binds fragment_categories; the views the constructor drops are not looked up. */
    public static CategoriesBinding bind(View rootView) {
        // The root is cast to ConstraintLayout, so a layout with any other root type throws
        // ClassCastException here. Arguments follow the constructor order, null slots included.
        // Some ID names differ from the field names: tvTitle fills titleText and tvSize fills
        // subtitleText. No result is checked, so a missing ID leaves its field null rather than
        // failing.
        return new CategoriesBinding((ConstraintLayout) rootView, null, rootView.findViewById(R.id.btnConvertToMp3),
                null, rootView.findViewById(R.id.clConverter),
                rootView.findViewById(R.id.fabConverter), rootView.findViewById(R.id.ibNewFolder),
                rootView.findViewById(R.id.ibSearch), rootView.findViewById(R.id.ibSort), null,
                rootView.findViewById(R.id.ivBackArrow), rootView.findViewById(R.id.ivTooltipClose),
                rootView.findViewById(R.id.llConverterProgress), null,
                rootView.findViewById(R.id.recyclerView), rootView.findViewById(R.id.rlTooltip),
                rootView.findViewById(R.id.tabLayout), null, rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.tvSize), rootView.findViewById(R.id.viewPager), null);
    }
}
