/*
 * Collects the videos page's list, loading and empty blocks, download button, tooltip and banner
 * frame from an inflated view. bind looks each one up once by id and passes them to the
 * constructor, which only stores them. getRoot returns the view that bind was given.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

/**
 * Binding of fragment_videos: the video list, its loading and empty states (with the download
 * button), the converter tooltip and the banner frame.
 */
public final class FragmentVideosBinding implements ViewBinding {
    public final View root;
    public final Button btnDownloadVideo;
    public final FrameLayout flBannerContainer;
    public final LinearLayout llEmptyState;
    public final LinearLayout llLoading;
    public final RecyclerView recyclerView;
    public final RelativeLayout rlTooltip;

    public FragmentVideosBinding(View root, Button btnDownloadVideo, FrameLayout flBannerContainer,
                                 LinearLayout llEmptyState, LinearLayout llLoading, RecyclerView recyclerView,
                                 RelativeLayout rlTooltip) {
        this.root = root;
        this.btnDownloadVideo = btnDownloadVideo;
        this.flBannerContainer = flBannerContainer;
        this.llEmptyState = llEmptyState;
        this.llLoading = llLoading;
        this.recyclerView = recyclerView;
        this.rlTooltip = rlTooltip;
    }

    public static FragmentVideosBinding bind(View view) {
        // findViewById is generic in its return type, so each result is cast to the matching
        // parameter type. An id whose view has another class fails here with ClassCastException,
        // and an absent id yields null.
        return new FragmentVideosBinding(view, view.findViewById(R.id.btn_download_video),
                view.findViewById(R.id.fl_banner_container), view.findViewById(R.id.ll_empty_state),
                view.findViewById(R.id.ll_loading), view.findViewById(R.id.recycler_view),
                view.findViewById(R.id.rl_tooltip));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
