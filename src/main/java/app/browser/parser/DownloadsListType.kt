/*
 * Gives Gson the generic list type needed to parse a JSON array of downloads.
 */
package app.browser.parser

import com.google.gson.reflect.TypeToken

class DownloadsListType : TypeToken<List<DownloadsMapper.Downloads>>()
