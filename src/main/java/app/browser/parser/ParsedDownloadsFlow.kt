/*
 * Wraps an upstream flow of JSON elements so that collecting it maps each element through
 * ParsedDownloadsCollector, which also receives the raw json string for the object case.
 */
package app.browser.parser

import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParsedDownloadsFlow(
    private val upstream: Flow<JsonElement>,
    private val gson: Gson,
    private val json: String,
) : Flow<List<List<DownloadsManager.DownloadDto>>> {

    override suspend fun collect(collector: FlowCollector<List<List<DownloadsManager.DownloadDto>>>) {
        upstream.collect(ParsedDownloadsCollector(collector, gson, json))
    }
}
