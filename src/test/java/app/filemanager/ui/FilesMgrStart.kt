package app.filemanager.ui

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.files.category.CategoriesFragment
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.splash.SplashActivity
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, letting worker threads finish, until [cond] holds. */
fun idleUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** As a user: the app starts from the splash screen, then the storage tab and its page [page]. */
fun startStorage(page: Int): MainActivity {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    main.bottomNavigation.selectedItemId = R.id.navigation_storage
    shadowOf(Looper.getMainLooper()).idle()
    categories(main).requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(page)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

fun categories(main: MainActivity) =
    main.supportFragmentManager.findFragmentByTag("tab_tag") as CategoriesFragment

/** Lays the list out so that its rows exist, and returns row [position]. */
fun RecyclerView.rowAt(position: Int): RecyclerView.ViewHolder {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    return findViewHolderForAdapterPosition(position)!!
}
