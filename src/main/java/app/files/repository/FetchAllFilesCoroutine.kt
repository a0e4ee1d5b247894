/*
 * Loads every file that the MediaStore lists on external storage, maps each cursor row to a
 * FileManagerItem, and emits the whole list once to the given collector.
 */
package app.files.repository

import android.provider.MediaStore
import app.files.category.FileItemMapper
import app.util.mapCursor
import com.example.savefromNew.common.model.FileManagerItem
import kotlinx.coroutines.flow.FlowCollector

class FetchAllFilesCoroutine(private val repository: FilesRepository) {
    /**
     * The query runs on the caller's dispatcher, and the collector gets exactly one emission per
     * call.
     */
    suspend operator fun invoke(collector: FlowCollector<List<FileManagerItem>>) {
        // With no selection, every row of the external files table is mapped. use closes the
        // cursor after mapping.
        val list = repository.context.contentResolver.query(
            MediaStore.Files.getContentUri("external"), arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            ), null, null, null
        )?.use { cursor -> cursor.mapCursor(FileItemMapper(cursor)) }
            .orEmpty()

        // A null cursor gives an empty list, which is still emitted.
        collector.emit(list)
    }
}
