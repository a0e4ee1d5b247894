package com.example.savefromNew.browser.quality

import app.tutorial.player.QualityViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QualityPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new QualityViewState for this presenter's view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return QualityViewState()
    }
}
