/*
 * Holds the views of the images screen, built by bind from an inflated root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

/**
 * Binding of fragment_images: the image grid and the banner frame.
 */
public final class FragmentImagesBinding implements ViewBinding {
    public final View root;
    public final FrameLayout flBannerContainer;
    public final RecyclerView recyclerView;

    public FragmentImagesBinding(View root, FrameLayout flBannerContainer, RecyclerView recyclerView) {
        this.root = root;
        this.flBannerContainer = flBannerContainer;
        this.recyclerView = recyclerView;
    }

    /**
     * Looks up both children by id under view; findViewById returns null for a missing id, and
     * bind passes that on unchecked.
     */
    public static FragmentImagesBinding bind(View view) {
        return new FragmentImagesBinding(view, view.findViewById(R.id.fl_banner_container),
                view.findViewById(R.id.recycler_view));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
