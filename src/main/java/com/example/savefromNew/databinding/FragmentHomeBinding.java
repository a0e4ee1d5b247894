/*
 * Holds direct references to the home screen's views, so callers reach them as fields instead of
 * searching the tree each time. The constructor only stores what it is given, so whoever builds an
 * instance must already have found each view. getRoot then hands back the top ConstraintLayout as
 * the binding's root, which is what a fragment returns as its content. Every field is final, so
 * one instance points at the same views for its whole life.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.common.ui.MonitoringEditText;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * View holder for fragment_home; the views come in the order of their ids.
 */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Top of the layout, and the same object that getRoot returns.
     */
    public final ConstraintLayout root;
    public final FrameLayout childFragmentContainer;
    public final MonitoringEditText etUrl;
    public final LinearLayout llBookmarksBottom;
    public final LinearLayout llBookmarksTop;
    public final LinearLayout llFacebook;
    public final LinearLayout llInstagram;
    public final LinearLayout llTwitter;
    public final LinearLayout llVimeo;
    public final LinearLayout llYoutube;
    /**
     * Ad view from Google's native ad templates library, held here like any other view.
     */
    public final TemplateView templateView;
    public final Toolbar toolbar;
    public final TextView tvHomeFacebook;
    public final TextView tvHomeInstagramm;
    public final TextView tvHomeSearchTitle;
    public final TextView tvHomeTitleFirst;
    public final TextView tvHomeTitleSecond;
    public final TextView tvHomeTwitter;
    public final TextView tvHomeVimeo;
    public final TextView tvHomeYoutube;
    public final TextView tvTutorial;

    /**
     * Parameters come in the same order as the fields, and each is stored unchanged, so a null
     * passed in stays null in its field.
     */
    public FragmentHomeBinding(ConstraintLayout root, FrameLayout childFragmentContainer,
            MonitoringEditText etUrl, LinearLayout llBookmarksBottom, LinearLayout llBookmarksTop,
            LinearLayout llFacebook, LinearLayout llInstagram, LinearLayout llTwitter,
            LinearLayout llVimeo, LinearLayout llYoutube, TemplateView templateView, Toolbar toolbar,
            TextView tvHomeFacebook, TextView tvHomeInstagramm, TextView tvHomeSearchTitle,
            TextView tvHomeTitleFirst, TextView tvHomeTitleSecond, TextView tvHomeTwitter,
            TextView tvHomeVimeo, TextView tvHomeYoutube, TextView tvTutorial) {
        this.root = root;
        this.childFragmentContainer = childFragmentContainer;
        this.etUrl = etUrl;
        this.llBookmarksBottom = llBookmarksBottom;
        this.llBookmarksTop = llBookmarksTop;
        this.llFacebook = llFacebook;
        this.llInstagram = llInstagram;
        this.llTwitter = llTwitter;
        this.llVimeo = llVimeo;
        this.llYoutube = llYoutube;
        this.templateView = templateView;
        this.toolbar = toolbar;
        this.tvHomeFacebook = tvHomeFacebook;
        this.tvHomeInstagramm = tvHomeInstagramm;
        this.tvHomeSearchTitle = tvHomeSearchTitle;
        this.tvHomeTitleFirst = tvHomeTitleFirst;
        this.tvHomeTitleSecond = tvHomeTitleSecond;
        this.tvHomeTwitter = tvHomeTwitter;
        this.tvHomeVimeo = tvHomeVimeo;
        this.tvHomeYoutube = tvHomeYoutube;
        this.tvTutorial = tvTutorial;
    }

    /**
     * Widens the root to View, as ViewBinding requires; the ConstraintLayout type is still
     * available through the root field.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
