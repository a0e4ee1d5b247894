/*
 * Forwards a click to the presenter's view state as openBrowser, which queues a one-shot command
 * and calls any attached views.
 */
package app.downloads.mvp;

import android.view.View;

public final class OpenBrowserClickListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    public OpenBrowserClickListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getPresenter().getViewState().openBrowser();
    }
}
