package com.example.savefromNew.splash

import androidx.appcompat.app.AppCompatDelegate
import app.common.view.ProgressView
import moxy.MvpPresenter

class SplashPresenter : MvpPresenter<ProgressView>() {

    override fun onFirstViewAttach() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        viewState.startMain()
        viewState.exit()
    }

}
