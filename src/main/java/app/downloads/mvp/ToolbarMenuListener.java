package app.downloads.mvp;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.example.savefromNew.R;

import moxy.MvpPresenter;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final DownloadsFragment fragment;

    public ToolbarMenuListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DownloadsFragment downloadsFragment = this.fragment;
        MvpPresenter presenter = downloadsFragment.getPresenter();
        if (menuItem.getItemId() == R.id.action_clear) {
            ((DownloadsView) presenter.getViewState()).showClearDialog();
        }
        // Returns true for every item, so items other than action_clear are reported as handled
        // even though nothing happens.
        return true;
    }
}
