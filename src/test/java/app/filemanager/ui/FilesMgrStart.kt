/*
 * Drives the app through a Robolectric activity into the storage tab, and offers small helpers for
 * dialogs and lists. startStorage grants the storage permissions and builds MainActivity from the
 * launch intent. It then switches the bottom navigation and then a tab, idling the main looper
 * after each step so that fragment transactions commit before the next lookup.
 */
package app.filemanager.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.files.category.CategoriesFragment
import app.home.ui.HomeAppStart
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** As a user: the app starts from the splash screen, then the storage tab and its page [page]. */
fun startStorage(page: Int): MainActivity {
    // Granted first, so the permission is already in place when the activity is created below.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )
    val main = Robolectric.buildActivity(MainActivity::class.java, HomeAppStart.launch()).setup().get()
    main.bottomNavigation.selectedItemId = R.id.navigation_storage
    // Lets the navigation's fragment transaction run; without it categories() would not yet find
    // the tagged fragment.
    shadowOf(Looper.getMainLooper()).idle()
    categories(main).requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(page)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** Types [text] (unless null) into a dialog's [field] and taps its OK (or delete) [button]. */
fun submit(d: DialogFragment, field: Int, text: String?, button: Int = R.id.text_view_ok) {
    // With null text the field is never looked up, so callers that only press a button may pass
    // any id, such as 0.
    text?.let { d.requireView().findViewById<EditText>(field).setText(it) }
    d.requireView().findViewById<TextView>(button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Fails with a cast error when no fragment carries the tag, for example before the storage tab was
 * shown.
 */
fun categories(main: MainActivity) =
    main.supportFragmentManager.findFragmentByTag("tab_tag") as CategoriesFragment

/** Lays the list out so that its rows exist, and returns row [position]. */
fun RecyclerView.rowAt(position: Int): RecyclerView.ViewHolder {
    // Measures and lays out at a fixed 1080 by 8000 pixels so rows are bound without a window. A
    // position outside the laid-out area has no holder, and the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    return findViewHolderForAdapterPosition(position)!!
}
