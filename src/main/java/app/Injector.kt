/*
 * Static accessors let Java classes resolve Koin objects through any ComponentCallbacks owner,
 * such as an activity or fragment.
 */
package app

import android.content.ComponentCallbacks
import app.analytics.AnalyticsManager
import com.example.savefromNew.common.db.Database
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * Lets Java classes take the app's objects from Koin (started by App).
 */
object Injector {

    /**
     * Resolves at once on every call; Koin throws if no definition of this type is registered.
     */
    @JvmStatic
    fun analyticsManager(owner: ComponentCallbacks): AnalyticsManager = owner.get()

    @JvmStatic
    fun database(owner: ComponentCallbacks): Database = owner.get()

    /** The database, looked up on first use. */
    @JvmStatic
    fun lazyDatabase(owner: ComponentCallbacks): Lazy<Database> = owner.inject()
}
