/*
 * Turns one media row into a FileManagerItem: modification time from seconds to milliseconds, full
 * path plus the path below MediaScanner.externalStorageRoot, MIME subtype, size and zero duration.
 * Column positions come from the constructor's cursor; values are read from the row passed in.
 */
package app.files.category

import android.database.Cursor
import com.example.savefromNew.common.model.FileManagerItem

class FileItemMapper(val cursor: Cursor) : (Cursor) -> FileManagerItem {
    override fun invoke(row: Cursor): FileManagerItem {
        return FileManagerItem(
            row.getString(this.cursor.getColumnIndexOrThrow("_display_name")),
            row.getLong(this.cursor.getColumnIndexOrThrow("date_modified")) * 1000.toLong(),
            row.getString(this.cursor.getColumnIndexOrThrow("_data")),
            row.getString(this.cursor.getColumnIndexOrThrow("_data"))
                .substring(MediaScanner.externalStorageRoot.length + 1),
            row.getString(this.cursor.getColumnIndexOrThrow("mime_type"))
                .split("/").get(1),
            row.getLong(this.cursor.getColumnIndexOrThrow("_size")),
            0L, null
        )
    }
}
