package app.home.ui

import app.util.getFragmentArgs

/**
 * Поставщик аргументов для презентера.
 */

class PresenterProvider(private val home: HomeFragment) : () -> Any? {
    /**
     * Reads the fragment's arguments at call time, not when the provider is created.
     */
    override fun invoke(): Any? = home.getFragmentArgs()
}
