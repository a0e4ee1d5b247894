/*
 * Handles the media permission result on the update screen: a grant shows progress, starts the
 * download and logs an allow event, while a denial only logs a deny event.
 */
package app.update.listeners;

import androidx.activity.result.ActivityResultCallback;


import com.example.savefromNew.R;
import com.example.savefromNew.update.UpdateActivity;
import com.example.savefromNew.update.UpdatePresenter;

public final class MediaPermissionConsumer implements ActivityResultCallback<Boolean> {
    public final UpdateActivity activity;

    @Override
    public final void onActivityResult(Boolean granted) {
        UpdatePresenter presenter = activity.getPresenter();
        // The Boolean result is unboxed here, and progress is shown before the download is
        // started.
        if (granted) {
            presenter.getViewState().showProgress();
            presenter.startDownload();
            presenter.analytics.logEvent(R.string.event_app_access_media_allow);
        } else {
            presenter.analytics.logEvent(R.string.event_app_access_media_deny);
        }
    }

    public MediaPermissionConsumer(UpdateActivity activity) {
        this.activity = activity;
    }
}
