package app.main.listeners;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.downloads.mvp.DownloadsFragment;
import app.files.category.CategoriesFragment;
import app.home.ui.HomeFragment;

import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom navigation callback that keeps the MainActivity it acts on.
 * Shows the tab's screen in the tab container: Home is added once (tag "home_tag") and only hidden
 * while another tab shows, so the browser keeps its page; the downloads and storage screens are
 * made anew on each selection, so they read the preferences that choose what they open.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public static final String HOME_TAG = "home_tag";
    public static final String TAB_TAG = "tab_tag";

    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        Fragment tab;
        if (itemId == R.id.navigation_browser) {
            tab = null;
        } else if (itemId == R.id.navigation_downloads) {
            tab = new DownloadsFragment();
        } else if (itemId == R.id.navigation_storage) {
            tab = new CategoriesFragment();
            // The storage screen is being looked at: its new-files badge is done with.
            activity.clearFinishedBadges();
        } else {
            return false;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment home = fragmentManager.findFragmentByTag(HOME_TAG);
        Fragment current = fragmentManager.findFragmentByTag(TAB_TAG);
        if (current != null) {
            transaction.remove(current);
        }
        if (tab == null) {
            if (home == null) {
                transaction.add(R.id.fl_main_container, new HomeFragment(), HOME_TAG);
            } else {
                transaction.show(home);
            }
        } else {
            if (home != null) {
                transaction.hide(home);
            }
            transaction.add(R.id.fl_main_container, tab, TAB_TAG);
        }
        transaction.commit();
        return true;
    }
}
