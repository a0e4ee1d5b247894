/*
 * Forwards strings posted from WebView JavaScript to a Kotlin callback.
 */
package app.browser.parser

import android.webkit.JavascriptInterface

class JavascriptInfoBridge(private val listener: (String) -> Unit) {

    @JavascriptInterface
    fun getInfo(data: String) {
        listener(data)
    }
}
