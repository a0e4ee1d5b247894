package com.example.savefromNew.browser.tutorial

import app.tutorial.DownloadViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TutorialPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new DownloadViewState for this presenter's view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return DownloadViewState()
    }
}
