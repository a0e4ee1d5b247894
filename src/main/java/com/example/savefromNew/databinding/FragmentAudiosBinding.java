/*
 * Gives the audio list screen typed access to its views. bind looks up each view by ID under the
 * inflated root and passes them in constructor order. getRoot returns that root unchanged.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

/**
 * Binding of fragment_audios: the audio list, its loading and empty states (with the download
 * button) and the banner frame.
 */
public final class FragmentAudiosBinding implements ViewBinding {
    public final View root;
    public final Button btnDownloadAudio;
    public final FrameLayout flBannerContainer;
    public final LinearLayout llEmptyState;
    public final LinearLayout llLoading;
    public final RecyclerView recyclerView;

    public FragmentAudiosBinding(View root, Button btnDownloadAudio, FrameLayout flBannerContainer,
                                 LinearLayout llEmptyState, LinearLayout llLoading, RecyclerView recyclerView) {
        this.root = root;
        this.btnDownloadAudio = btnDownloadAudio;
        this.flBannerContainer = flBannerContainer;
        this.llEmptyState = llEmptyState;
        this.llLoading = llLoading;
        this.recyclerView = recyclerView;
    }

    public static FragmentAudiosBinding bind(View view) {
        // Each findViewById result is cast to its parameter's type, so an ID on a view of another
        // type throws ClassCastException during bind. A missing ID leaves its field null.
        return new FragmentAudiosBinding(view, view.findViewById(R.id.btn_download_audio),
                view.findViewById(R.id.fl_banner_container), view.findViewById(R.id.ll_empty_state),
                view.findViewById(R.id.ll_loading), view.findViewById(R.id.recycler_view));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
