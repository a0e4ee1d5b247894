/*
 * Declares the two commands a splash presenter can send its view: open the main screen, or exit.
 */
package app.common.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Each command reaches the attached view once and is not replayed when the view reattaches.
 */
@OneExecution
interface SplashView : MvpView {
    fun startMain()

    fun exit()
}
