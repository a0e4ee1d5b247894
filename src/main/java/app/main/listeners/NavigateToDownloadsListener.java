package app.main.listeners;

import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;

import java.util.Objects;

import t.p.b.l;

/**
 * Shows the given count as the badge on the downloads tab of the bottom navigation.
 */
public final class NavigateToDownloadsListener implements l {
    public final MainActivity activity;

    @Override
    public final Object d(Object obj) {
        MainActivity mainActivity = activity;
        // A null count is handed to setNavBadge as it is.
        Integer num = (Integer) obj;
        Objects.requireNonNull(mainActivity);
        mainActivity.setNavBadge(R.id.navigation_downloads, num);
        return t.j.a;
    }

    public NavigateToDownloadsListener(MainActivity activity) {
        this.activity = activity;
    }
}
