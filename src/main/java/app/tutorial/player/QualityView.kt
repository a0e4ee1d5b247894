/*
 * Quality dialog's Moxy view contract: close runs once, while each other command keeps only its
 * latest call to replay.
 */
package app.tutorial.player

import androidx.annotation.IdRes
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface QualityView :MvpView {
    @OneExecution
    fun close()

    @AddToEndSingle
    fun showAudioOnly()

    @AddToEndSingle
    fun clearSelection()

    @AddToEndSingle
    fun selectQuality(@IdRes id: Int)
}
