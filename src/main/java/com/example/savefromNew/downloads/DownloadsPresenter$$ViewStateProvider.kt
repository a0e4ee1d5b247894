/*
 * Moxy's provider for the downloads presenter, returning a new DownloadsViewState each time it is
 * asked.
 */
package com.example.savefromNew.downloads

import app.downloads.mvp.DownloadsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DownloadsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DownloadsViewState()
}
