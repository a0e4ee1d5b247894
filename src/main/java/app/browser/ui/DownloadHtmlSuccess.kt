package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter

class DownloadHtmlSuccess(private val presenter: BrowserPresenter) {
    fun onSuccess(html: String) {
        // A page carrying this text is shown as unsupported and never reaches the HTTP server.
        if (html.contains("ExampleApp does not support downloading from this website")) {
            presenter.viewState.showUnsupportedSite()
        } else {
            presenter.run {
                viewState.loadResultPage()
                httpServer.responseHtml = html
                // FaviconRequestListener hides progress when the server's favicon request listener fires;
                // the previous result switched the callback off.
                httpServer.onFaviconRequest = FaviconRequestListener(presenter)
                httpServer.faviconEnabled = true
            }
        }
    }
}
