/*
 * Supplies Koin with a LocalServer created through its no-argument constructor.
 */
package app.di

import app.remote.LocalServer
import org.koin.core.definition.Definition

val LocalServerDefinition: Definition<LocalServer> = {
    LocalServer()
}
