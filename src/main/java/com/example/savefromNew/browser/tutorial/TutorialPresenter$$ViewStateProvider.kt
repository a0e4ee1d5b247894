package com.example.savefromNew.browser.tutorial

import app.tutorial.TutorialViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TutorialPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new TutorialViewState for this presenter's view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return TutorialViewState()
    }
}
