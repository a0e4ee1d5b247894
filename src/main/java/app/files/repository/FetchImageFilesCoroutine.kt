/*
 * Emits to the given flow collector one list: the image files that MediaScanner queries from the
 * repository's context.
 */
package app.files.repository

import app.files.category.MediaScanner
import com.example.savefromNew.common.model.FileManagerItem
import kotlinx.coroutines.flow.FlowCollector

class FetchImageFilesCoroutine(private val repository: FilesRepository) {
    suspend operator fun invoke(collector: FlowCollector<List<FileManagerItem>>) {
        collector.emit(MediaScanner.queryImageFiles(repository.context))
    }
}
