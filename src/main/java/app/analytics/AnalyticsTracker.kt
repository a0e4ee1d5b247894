/*
 * Contract for every analytics backend: one setup call, then named events with parameters.
 */
package app.analytics

/**
 * Интерфейс для трекеров.
 */
interface AnalyticsTracker {
    fun initialize()
    fun trackEvent(event: String, params: Map<String, Any>)
}
