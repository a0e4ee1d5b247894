/*
 * Opens the main screen and closes itself once its presenter tells it to. The presenter comes from
 * Koin through Moxy's delegate, which creates it once and keeps it while the screen lives.
 */
package com.example.savefromNew.splash

import android.content.Intent
import app.common.view.SplashView
import com.example.savefromNew.main.MainActivity
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class SplashActivity : MvpAppCompatActivity(), SplashView {

    private val presenterDelegate = moxyPresenter { get<SplashPresenter>() }
    private val presenter by presenterDelegate

    override fun startMain() {
        // Only launches the main screen; closing this screen is a separate exit call.
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun exit() {
        finish()
    }
}
