/*
 * Forwards events to Firebase Analytics, packing the parameter map into a Bundle. No setup step is
 * needed.
 */
package app.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Трекер Firebase.
 */
class FirebaseTracker(context: Context) : AnalyticsTracker {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun initialize() = Unit

    override fun trackEvent(event: String, params: Map<String, Any>) {
        // Each map entry becomes one Bundle key. bundleOf throws IllegalArgumentException on a
        // value type a Bundle cannot hold.
        val bundle = bundleOf(*params.map { Pair(it.key, it.value) }.toTypedArray())
        analytics.logEvent(event, bundle)
    }
}
