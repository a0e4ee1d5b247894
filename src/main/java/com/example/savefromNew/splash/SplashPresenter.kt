/*
 * Forces light mode, then moves to the main screen and closes the splash.
 */
package com.example.savefromNew.splash

import androidx.appcompat.app.AppCompatDelegate
import app.common.view.SplashView
import moxy.MvpPresenter

class SplashPresenter : MvpPresenter<SplashView>() {

    override fun onFirstViewAttach() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // The main screen is started before exit finishes the splash, so the task never runs out
        // of activities.
        viewState.startMain()
        viewState.exit()
    }

}
