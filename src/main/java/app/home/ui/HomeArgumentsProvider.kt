/*
 * Gives the presenter definition HomeFragment's arguments as Koin parameters when it is resolved.
 */
package app.home.ui

import app.util.getFragmentArgs
import org.koin.core.parameter.DefinitionParameters

/**
 * Поставщик аргументов для презентера.
 */

class HomeArgumentsProvider(private val home: HomeFragment) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters = home.getFragmentArgs()
}
