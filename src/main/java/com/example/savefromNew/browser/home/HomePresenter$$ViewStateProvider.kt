/*
 * Supplies Moxy with a new HomeViewState whenever it asks for the home presenter's view state.
 */
package com.example.savefromNew.browser.home

import app.core.main.ui.home.HomeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return HomeViewState()
    }
}
