package app.tutorial;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Click handler that ends the tutorial through the presenter's view state.
 */
public final class DownloadRetryClickListener implements View.OnClickListener {
    public final TutorialFragment fragment;

    public DownloadRetryClickListener(TutorialFragment tutorialFragment) {
        this.fragment = tutorialFragment;
    }

    @Override
    public final void onClick(View view) {
        TutorialFragment tutorialFragment = this.fragment;
        KProperty<Object>[] properties = TutorialFragment.$$delegatedProperties;
        Intrinsics.checkNotNullParameter(tutorialFragment, "this$0");
        // Going through the view state means the exit is held until a view attaches and then
        // delivered once.
        tutorialFragment.getPresenter().getViewState().exit();
    }
}
