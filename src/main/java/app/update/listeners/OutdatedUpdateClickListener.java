/*
 * Click handler for the outdated-app update button that logs an analytics event first and then
 * asks the presenter's view state to check the permission.
 */
package app.update.listeners;

import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.update.UpdateActivity;
import com.example.savefromNew.update.UpdatePresenter;

public final class OutdatedUpdateClickListener implements View.OnClickListener {
    public final UpdateActivity activity;

    @Override
    public final void onClick(View view) {
        UpdatePresenter presenter = activity.getPresenter();
        presenter.analytics.logEvent(R.string.event_app_outdated_update);
        presenter.getViewState().checkPermission();
    }

    public OutdatedUpdateClickListener(UpdateActivity activity) {
        this.activity = activity;
    }
}
