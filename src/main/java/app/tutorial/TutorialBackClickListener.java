/*
 * Turns a click on its view into a goBack call on the tutorial presenter's view state.
 */
package app.tutorial;

import android.view.View;

import com.example.savefromNew.browser.tutorial.TutorialPresenter;

/**
 * Click handler that ends the tutorial through the presenter's view state.
 */
public final class TutorialBackClickListener implements View.OnClickListener {
    /**
     * Set once; its view state is fetched anew on every click.
     */
    public final TutorialPresenter presenter;

    public TutorialBackClickListener(TutorialPresenter tutorialPresenter) {
        this.presenter = tutorialPresenter;
    }

    @Override
    public final void onClick(View view) {
        // Going through the view state means the exit is held until a view attaches and then
        // delivered once.
        presenter.getViewState().goBack();
    }
}
