/*
 * Builds SortPreferences for Koin from one dependency resolved by type.
 */
package app.di

import app.filebrowser.SortPreferences
import org.koin.core.definition.Definition

val SortPreferencesDefinition: Definition<SortPreferences> = {
    SortPreferences(
        get()
    )
}
