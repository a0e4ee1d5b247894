package app.common.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Each command reaches the attached view once and is not replayed when the view reattaches.
 */
@OneExecution
interface ProgressView : MvpView {
    fun showError()

    fun hideProgress()

    /** The names [MainViewState] replays the two commands under. */
    fun startMain() = showError()

    fun exit() = hideProgress()
}
