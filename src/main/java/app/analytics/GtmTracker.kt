/*
 * Sends events as Google Analytics hits: the event name is split into a category prefix and an
 * action, and the whole parameter map goes as the label text. The tracker exists only after
 * initialize, which also sets the "&sf" field to "0.03"; until then send is skipped and events are
 * dropped.
 */
package app.analytics

import android.content.Context
import com.example.savefromNew.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

/**
 * Трекер GTM.
 */
class GtmTracker(context: Context) : AnalyticsTracker {
    private val container: GoogleAnalytics = GoogleAnalytics.getInstance(context)
    private var tracker: Tracker? = null

    override fun initialize() {
        tracker =
            container.newTracker(R.xml.global_tracker).apply {
                // Частота выборки
                set("&sf", 0.03.toString())
            }
    }

    override fun trackEvent(event: String, params: Map<String, Any>) {
        // Category is the first enum label that the name starts with, or empty. "browser_open"
        // gives category "browser" and action "open". With no match, one character is still
        // dropped, so "abc" gives action "bc".
        val eventCategory =
            EventCategory.values().firstOrNull { event.startsWith(it.label) }?.label.orEmpty()
        // Имя события без префикса категории и разделителя
        val eventAction = event.drop(eventCategory.length + 1)

        // The label is the map's toString text, for example "{id=5}".
        val eventLabel = params.toString()
        val hitParams = HitBuilders.EventBuilder().apply {
            set("&ec", eventCategory)
            set("&ea", eventAction)
            set("&el", eventLabel)
        }.build()

        tracker?.send(hitParams)
    }

    private enum class EventCategory(val label: String) {
        APP("app"),
        MAIN_SCREEN("main_screen"),
        BROWSER("browser"),
        SETTINGS("settings"),
        STORAGE("storage"),
        DOWNLOADS("downloads"),
    }
}
