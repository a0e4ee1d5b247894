package app.browser.parser

import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Parses this rows JSON (as the result page hands it to getInfo) into download groups: one
 * emission, or a JsonSyntaxException for malformed JSON.
 */
fun String.parseJson(gson: Gson): Flow<List<List<DownloadsManager.DownloadDto>>> =
    ParsedDownloadsFlow(flow { JsonElementParser(this@parseJson).collectInto(this) }, gson, this)
