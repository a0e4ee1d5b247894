/*
 * Resolves an object by reified type from the global Koin context.
 */
package app.di

import org.koin.java.KoinJavaComponent

/**
 * Takes an object from the app's Koin graph where no Koin owner (activity, fragment) is at hand.
 */
object KoinHelper {
    inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)
}
