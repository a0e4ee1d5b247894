/*
 * Declares the download table's operations: an observable list of all rows plus suspending reads,
 * inserts and deletes.
 */
package app.download.data

import kotlinx.coroutines.flow.Flow

/**
 * Интерфейс репозитория данных о загрузках [DownloadEntity].
 */
interface DownloadDao {
    /**
     * A new full list is emitted whenever the table changes.
     */
    fun observeDownloads(): Flow<List<DownloadEntity>>
    /**
     * The result is nullable, so callers must handle an id with no stored download.
     */
    suspend fun getById(id: Long): DownloadEntity?
    suspend fun insert(download: DownloadEntity)
    suspend fun insertAll(downloads: List<DownloadEntity>)
    suspend fun deleteById(id: Long)
    suspend fun clearAll()
}
