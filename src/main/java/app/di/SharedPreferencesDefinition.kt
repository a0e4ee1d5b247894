/*
 * Opens the app's private SharedPreferences, named after the package name with dots replaced by
 * underscores, so a.b.c becomes a_b_c.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.definition.Definition

val SharedPreferencesDefinition: Definition<SharedPreferences> = {
    val context = get<Context>()
    val preferencesName = context.packageName.replace('.', '_')

    context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
}
