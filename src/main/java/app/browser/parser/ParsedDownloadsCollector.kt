/*
 * Turns each JSON element from an upstream flow into groups of download records and emits them
 * downstream. An array is read entry by entry into Downloads, and each entry becomes one group. An
 * object yields a single group. Anything else, such as a primitive or JsonNull, emits an empty
 * list.
 */
package app.browser.parser

import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.internal.bind.JsonTreeReader
import kotlinx.coroutines.flow.FlowCollector

class ParsedDownloadsCollector(
    private val collector: FlowCollector<List<List<DownloadsManager.DownloadDto>>>,
    private val gson: Gson,
    private val json: String,
) : FlowCollector<JsonElement> {

    override suspend fun emit(value: JsonElement) {
        val result = when (value) {
            is JsonArray -> {
                val type = DownloadsListType().type
                // JsonTreeReader reads from the already parsed element tree, so the array's text
                // is not parsed a second time.
                val elements = gson
                    .fromJson<List<DownloadsMapper.Downloads>>(JsonTreeReader(value), type)
                    .map(DownloadsMapper::toDownloadDtos)
                elements
            }

            // a single object is read again from the raw json string
            is JsonObject -> {
                val type = DownloadsMapper.Downloads::class.java
                val element = gson.fromJson(json, type)
                listOf(DownloadsMapper.toDownloadDtos(element))
            }

            else -> emptyList()
        }
        collector.emit(result)
    }
}
