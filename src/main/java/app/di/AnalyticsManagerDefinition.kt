/*
 * Builds AnalyticsManager for Koin, resolving its one constructor argument by type.
 */
package app.di

import app.analytics.AnalyticsManager
import org.koin.core.definition.Definition

val AnalyticsManagerDefinition: Definition<AnalyticsManager> = {
    AnalyticsManager(
        get()
    )
}
