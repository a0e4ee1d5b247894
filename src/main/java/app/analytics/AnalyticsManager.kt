/*
 * Sends each logged event to a fixed list of trackers, Firebase first and then GTM. Each tracker
 * is initialized once, when the manager is built.
 */
package app.analytics

import android.content.ComponentCallbacks
import android.content.Context
import org.koin.android.ext.android.get

/**
 * Общий класс для логирования событий во все трекеры.
 */
class AnalyticsManager(private val context: Context) {
    private val trackers: MutableList<AnalyticsTracker> = arrayListOf(
        FirebaseTracker(context),
        GtmTracker(context),
    )

    init {
        trackers.forEach { it.initialize() }
    }

    @JvmOverloads
    fun logEvent(event: Int, params: Map<String, Any> = emptyMap()) {
        for (tracker in trackers) {
            // Events arrive as string resource ids and are turned into text once per tracker. An
            // unknown id makes getString throw on the first pass, so no tracker gets the event.
            tracker.trackEvent(context.getString(event), params)
        }
    }

    companion object {
        /** The app's one instance, from Koin. */
        fun get(owner: ComponentCallbacks): AnalyticsManager = owner.get()
    }
}
