/*
 * A Kotlin Function1 written in Java, so it can be passed wherever an (Int) -> Unit is expected,
 * such as DownloadsCountCollector's listener. Each call sets the downloads badge on the held
 * activity and returns Unit.
 */
package app.main.listeners;

import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows the given count as the badge on the downloads tab of the bottom navigation.
 */
public final class DownloadsBadgeListener implements Function1<Integer, Unit> {
    public final MainActivity activity;

    @Override
    public final Unit invoke(Integer count) {
        MainActivity mainActivity = activity;
        // A null count is handed to setNavBadge as it is.
        Objects.requireNonNull(mainActivity);
        mainActivity.setNavBadge(R.id.navigation_downloads, count);
        return Unit.INSTANCE;
    }

    public DownloadsBadgeListener(MainActivity activity) {
        this.activity = activity;
    }
}
