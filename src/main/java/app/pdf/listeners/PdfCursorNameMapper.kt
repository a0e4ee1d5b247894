/*
 * The column index comes from the constructor's cursor, while the value is read from row, so both
 * must share a column layout.
 */
package app.pdf.listeners

import android.database.Cursor
import android.provider.OpenableColumns

/** Reads a shared document's display name from the row the cursor is on. */
class PdfCursorNameMapper(private val cursor: Cursor) : (Cursor) -> String? {
    override fun invoke(row: Cursor): String? = row.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
}
