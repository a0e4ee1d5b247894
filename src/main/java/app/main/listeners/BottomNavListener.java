package app.main.listeners;

import com.example.savefromNew.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom navigation callback that keeps the MainActivity it acts on.
 */
public final class BottomNavListener implements BottomNavigationView.b_2 {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }
}
