/*
 * Supplies Moxy with a new BrowserViewState whenever it asks for the browser presenter's view
 * state.
 */
package com.example.savefromNew.browser.browser

import app.core.main.ui.browser.BrowserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BrowserViewState();
    }
}
