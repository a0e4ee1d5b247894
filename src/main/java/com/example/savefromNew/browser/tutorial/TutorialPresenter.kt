/*
 * Runs the browser tutorial screen: on first attach it logs the demo-open event and shows a URL
 * from preferences, or a fixed demo URL when none is stored. Button clicks are handed to listener
 * objects built around this presenter.
 */
package com.example.savefromNew.browser.tutorial

import android.content.Context
import android.content.SharedPreferences
import app.tutorial.TutorialBackClickListener
import app.tutorial.SampleDownloadClickListener
import app.tutorial.TutorialView
import app.analytics.AnalyticsManager
import com.example.savefromNew.R
import moxy.MvpPresenter

class TutorialPresenter(
    @JvmField val context: Context,
    private val sharedPreferences: SharedPreferences,
    @JvmField val analyticsManager: AnalyticsManager
) : MvpPresenter<TutorialView>() {
    override fun onFirstViewAttach() {
        analyticsManager.logEvent(R.string.event_browser_demo_open)
        // The default covers a missing key; the elvis below covers a stored null.
        val url = sharedPreferences.getString(
            "pref_tutorial_url",
            "https://demo.example/story.php?story_fbid=1&id=1"
        )
            ?: "https://demo.example/story.php?story_fbid=1&id=1"
        viewState.showUrl(url)
    }

    /** Download button: copies the bundled sample video into the downloads folder. */
    fun fabClicked(url: String) = SampleDownloadClickListener(this).onClick(null)

    /**
     * Each click builds a new listener on this presenter and passes a null View.
     */
    fun onBackClicked() = TutorialBackClickListener(this).onClick(null)
}
