/*
 * Prints an error's stack trace and shows its message on the view, unless the message is null.
 */
package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter

class DownloadHtmlError(private val presenter: BrowserPresenter) {
    fun onError(error: Throwable) {
        error.printStackTrace()
        error.message?.let { presenter.viewState.showError(it) }
    }
}
