/*
 * Serves fixed pages on local port 8080. A request for mobile_script.html gets a page whose script
 * defines window.sf. Each showRows in that script passes its rows to show, which sends them as
 * JSON through getInfo on a JavaScript interface named android. That page frames
 * savefrom_response.html, which returns whatever responseHtml holds at request time, so it must be
 * set before the frame loads. Any other path returns a blank favicon page and may call
 * onFaviconRequest.
 */
package app.remote

import fi.iki.elonen.NanoHTTPD

class LocalServer : NanoHTTPD(8080) {
    /**
     * This is the body of savefrom_response.html; it stays empty until set.
     */
    var responseHtml: String = ""

    /**
     * When this is false, the callback is skipped, but other paths still get the blank page.
     */
    var faviconEnabled: Boolean = true

    var onFaviconRequest: (() -> Unit)? = null

    override fun serve(session: IHTTPSession): Response {
        if (session.uri == "/android_asset/mobile_script.html") {
            return newFixedLengthResponse(
                "<html>\n" +
                        "<head>\n" +
                        "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<script type=\"text/javascript\">\n" +
                        "window.sf = {\n" +
                        "  finishRequest:function(){},\n" +
                        "  enableElement: function(){},\n" +
                        "  videoResult : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  },\n" +
                        "  result : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  },\n" +
                        "  audioResult : {\n" +
                        "    showRows: function(rows, hosting) {\n" +
                        "      this.show(rows);\n" +
                        "    },\n" +
                        "    show: function(param){\n" +
                        "      android.getInfo(JSON.stringify(param));\n" +
                        "    }\n" +
                        "  }\n" +
                        "};\n" +
                        "</script>\n" +
                        "<div id=\"sf_result\">hi there</div>\n" +
                        "<iframe name=\"sf_frame\" src=\"http://localhost:8080/android_asset/savefrom_response.html\"></iframe>\n" +
                        "</body>\n" +
                        "</html>"
            )
        } else if (session.uri == "/android_asset/savefrom_response.html") {
            // responseHtml is read on each request, so a change takes effect on the next frame
            // load.
            return newFixedLengthResponse(
                responseHtml
            )
        } else {
            // The callback runs on NanoHTTPD's request thread, not the main thread.
            if (faviconEnabled) {
                onFaviconRequest?.invoke()
            }
            return newFixedLengthResponse(
                "<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\"><title>favicon.ico (16×16)</title></head><body></body></html>"
            )
        }
    }
}
