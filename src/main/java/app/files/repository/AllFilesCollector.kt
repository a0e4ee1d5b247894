/*
 * Feeds file-list emissions into the repository's shared collectedFiles list in place, so every
 * holder of that list sees the latest emission.
 */
package app.files.repository

import com.example.savefromNew.common.model.FileManagerItem
import kotlinx.coroutines.flow.FlowCollector

class AllFilesCollector(private val repository: FilesRepository) : FlowCollector<List<FileManagerItem>> {
    /**
     * Each emission replaces collectedFiles, and an empty list clears it.
     */
    override suspend fun emit(value: List<FileManagerItem>) {
        repository.collectedFiles.clear()
        repository.collectedFiles.addAll(value)
    }
}
