/*
 * Hides the page progress through the presenter's view state whenever this function value is
 * invoked.
 */
package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter

/**
 * Runs as the server's favicon-request callback.
 */
class FaviconRequestListener(private val presenter: BrowserPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideProgress()
    }
}
