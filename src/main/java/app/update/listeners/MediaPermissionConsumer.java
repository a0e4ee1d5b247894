package app.update.listeners;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.update.UpdateActivity;
import com.example.savefromNew.update.UpdatePresenter;

/**
 * Handles the permission result. Only a grant starts the download, with progress shown first. A
 * denial only logs the event. A null result would throw when unboxed.
 */
public final class MediaPermissionConsumer implements o.a.g.a {
    public final UpdateActivity activity;

    @Override
    public final void a(Object t) {
        UpdateActivity activity = this.activity;
        Boolean granted = (Boolean) t;
        UpdatePresenter presenter = activity.getPresenter();
        if (granted) {
            presenter.getViewState().showProgress();
            presenter.startDownload();
            AnalyticsManager.logEvent$default(presenter.analytics, R.string.event_app_access_media_allow, null, 2);
        } else {
            AnalyticsManager.logEvent$default(presenter.analytics, R.string.event_app_access_media_deny, null, 2);
        }
    }

    public MediaPermissionConsumer(UpdateActivity activity) {
        this.activity = activity;
    }
}
