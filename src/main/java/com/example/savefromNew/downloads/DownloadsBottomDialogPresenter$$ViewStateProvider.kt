/*
 * Tells Moxy which view state to create for this presenter: a new DownloadsBottomDialogViewState
 * on every call.
 */
package com.example.savefromNew.downloads

import app.downloads.mvp.DownloadsBottomDialogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DownloadsBottomDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DownloadsBottomDialogViewState()
}
