package app.analytics

import android.content.Context

/**
 * Общий класс для логирования событий во все трекеры.
 */
class AnalyticsManager(private val context: Context) {
    private val trackers: MutableList<AnalyticsTracker> = arrayListOf(
        FirebaseTracker(context),
        GtmTracker(context),
    )

    /**
     * event is a string resource id; its text becomes the same event name for every tracker.
     */
    fun logEvent(event: Int, params: Map<String, Any> = emptyMap()) {
        for (tracker in trackers) {
            tracker.trackEvent(context.getString(event), params)
        }
    }
}
