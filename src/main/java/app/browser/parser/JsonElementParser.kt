/*
 * Turns the given JSON text into a single Gson tree and hands it to a flow collector. Every parse
 * failure is mapped to a Gson exception before anything is emitted.
 */
package app.browser.parser

import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import java.io.StringReader

class JsonElementParser(
    private val json: String,
) {

    /**
     * Suspends only in emit, so any exception below leaves the collector without a value.
     */
    suspend fun collectInto(collector: FlowCollector<JsonElement>) {
        val reader = StringReader(json)
        val element = try {
            val jsonReader = JsonReader(reader)
            val element = JsonParser.parseReader(jsonReader)
            // A non-null value followed by more tokens is rejected, so trailing content fails; a
            // JsonNull result skips this check.
            if (element !is JsonNull &&
                jsonReader.peek() != JsonToken.END_DOCUMENT
            ) {
                throw JsonSyntaxException("Did not consume the entire document.")
            } else {
                element
            }
        } catch (e: MalformedJsonException) {
            // MalformedJsonException is an IOException, so this catch must stay ahead of the
            // IOException one; otherwise bad syntax would surface as JsonIOException.
            throw JsonSyntaxException(e)
        } catch (e: IOException) {
            throw JsonIOException(e)
        } catch (e: NumberFormatException) {
            // An unparsable number is reported as a syntax error too.
            throw JsonSyntaxException(e)
        }
        // Emits once, and only after the whole string has parsed.
        collector.emit(element)
    }
}
