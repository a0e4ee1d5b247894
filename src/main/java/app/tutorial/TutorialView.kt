/*
 * Lists the commands the presenter sends. OneExecution calls run once, while AddToEndSingle keeps
 * only the latest call of each and replays it on reattach.
 */
package app.tutorial

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface TutorialView : MvpView {

    @OneExecution
    fun incrementFinishedBadge()

    @AddToEndSingle
    fun showSecondTooltip()

    @OneExecution
    fun goBack()

    @AddToEndSingle
    fun showUrl(url: String)

    @AddToEndSingle
    fun setFabEnabled(enabled: Boolean)
}
