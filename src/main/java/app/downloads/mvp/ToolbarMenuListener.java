/*
 * Handles toolbar menu clicks. Only the clear action has an effect: it asks the presenter's view
 * state to show the clear dialog.
 */
package app.downloads.mvp;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.example.savefromNew.R;
import com.example.savefromNew.downloads.DownloadsPresenter;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final DownloadsFragment fragment;

    public ToolbarMenuListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DownloadsPresenter presenter = fragment.getPresenter();
        if (menuItem.getItemId() == R.id.action_clear) {
            presenter.getViewState().showClearDialog();
        }
        // Returns true for every item, so the click counts as handled even for ids other than the
        // clear action.
        return true;
    }
}
