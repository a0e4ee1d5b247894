/*
 * Supplies Koin with a Gson instance that uses default serialization settings.
 */
package app.di

import com.google.gson.Gson
import org.koin.core.definition.Definition

val GsonDefinition: Definition<Gson> = {
    Gson()
}
