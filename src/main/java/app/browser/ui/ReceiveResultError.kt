/*
 * Shows a fixed parsing message on the view, ignoring the thrown error's details.
 */
package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter

class ReceiveResultError(private val presenter: BrowserPresenter) {
    fun onError(error: Throwable) {
        presenter.viewState.showError("Parsing error")
    }
}
