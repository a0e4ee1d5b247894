/*
 * Loads audio or video files through MediaScanner on the IO dispatcher and stores the latest
 * result in the shared files list. Each fetch suspends until its single emitted list has been
 * collected, so the list holds the new contents once the call returns. Audio is sorted by modified
 * date, while video keeps the order the query returns.
 */
package app.files.repository

import android.content.Context
import app.files.category.MediaScanner
import com.example.savefromNew.common.model.DirectoryPathElement
import com.example.savefromNew.common.model.FileManagerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FilesRepository(val context: Context) {

    val files = arrayListOf<FileManagerItem>()
    val collectedFiles = arrayListOf<FileManagerItem>()
    val directories = arrayListOf<DirectoryPathElement>()

    suspend fun fetchAudioFiles() {
        flow {
            emit(MediaScanner.queryAudioFiles(context).sortedWith(FileDateComparator()))
        }.flowOn(Dispatchers.IO).collect { setFiles(it) }
    }

    suspend fun fetchVideoFiles() {
        flow {
            emit(MediaScanner.queryVideoFiles(context))
        }.flowOn(Dispatchers.IO).collect { setFiles(it) }
    }

    /**
     * Clears and refills the same list in place, so anything already holding a reference to files
     * sees the new contents.
     */
    fun setFiles(files: List<FileManagerItem>) {
        this.files.clear()
        this.files.addAll(files)
    }

    // Newest files first
    private class FileDateComparator : Comparator<FileManagerItem> {
        override fun compare(item1: FileManagerItem, item2: FileManagerItem): Int = compareValues(item2.modifiedDate, item1.modifiedDate)
    }
}
