/*
 * Supplies a new SplashViewState for the splash presenter, so view calls pass through it.
 */
package com.example.savefromNew.splash

import app.common.view.SplashViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SplashViewState()
}
