/*
 * Supplies a new UpdateViewState for the update presenter, so its view calls pass through it.
 */
package com.example.savefromNew.update

import app.update.listeners.UpdateViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `UpdatePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = UpdateViewState()
}
