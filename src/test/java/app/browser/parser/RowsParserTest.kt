/*
 * Feeds rows JSON through parseJson with a plain Gson and checks the download groups it emits.
 */
package app.browser.parser

import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadDto
import com.google.gson.Gson
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rows JSON that the result page hands to getInfo becomes download groups (issue 2). An error
 * object ({"success":false}) never gets here: ParseResultHandler stops it (HomeBrowserTest).
 */
class RowsParserTest {
    private val row = """{"hosting":"youtube.com","meta":{"title":"Cats"},"url":[
        {"url":"http://h/a.mp4","name":"MP4","subname":"720p","no_audio":false},
        {"url":"http://h/b.webm","name":"WEBM","subname":"360p","no_audio":true}]}"""

    /**
     * parseJson returns a flow. single collects it under runBlocking and expects exactly one
     * emission, the whole list of groups.
     */
    private fun groups(json: String) = runBlocking { json.parseJson(Gson()).single() }

    @Test
    fun oneObjectAnArrayAndOtherJson() {
        // Each url entry becomes one DownloadDto. Its name is lowercased into the extension (MP4
        // gives mp4), subname becomes the quality, and no_audio is inverted, so false gives true
        // in the sixth argument.
        val cats = listOf(
            DownloadDto("http://h/a.mp4", "youtube.com", "Cats", "mp4", "720p", true, false),
            DownloadDto("http://h/b.webm", "youtube.com", "Cats", "webm", "360p", false, false),
        )
        assertEquals(listOf(cats), groups(row))
        assertEquals(listOf(cats, cats), groups("[$row,$row]"))
        assertEquals(emptyList<List<DownloadDto>>(), groups("42"))
    }
}
