/*
 * Exercises both DAOs of the database that downloadsDatabase() builds. Download rows are inserted,
 * observed through a Flow, replaced by keeping their rowId, deleted by id and cleared.
 * Notification history rows are inserted, looked up by file name, deleted and cleared.
 */
package com.example.savefromNew.common.db

import app.download.data.DownloadEntity
import app.notification.dao.FileLocalNotification
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import com.example.savefromNew.common.service.downloads.downloadsDatabase
import kotlinx.coroutines.flow.first
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 2: the Room database as DatabaseDefinition builds it ("vdpDownloadQueue"). */
@RunWith(RobolectricTestRunner::class)
class DownloadsDatabaseTest {
    /**
     * Only the name varies, and it also forms the URL; the other constructor values are fixed.
     */
    private fun entity(name: String, status: DownloadState = DownloadState.PENDING) =
        DownloadEntity(status, 0, 10, -1, "http://127.0.0.1/$name", "site", name, "mp4", true, false)

    @Test
    fun downloadRowsAreStoredObservedReplacedAndDeleted() = runBlocking {
        val database = downloadsDatabase()
        assertEquals("vdpDownloadQueue", database.openHelper.databaseName)
        val dao = database.getDownloadDao()
        val seen = CopyOnWriteArrayList<List<String>>()
        // The collector runs on IO as a child of runBlocking and records each emission's names in
        // row order; CopyOnWriteArrayList lets it write while the test thread reads.
        val observer = launch(Dispatchers.IO) { dao.observeDownloads().collect { rows -> seen += rows.map { it.name } } }
        dao.insertAll(listOf(entity("a"), entity("b")))
        // Polls every 20 ms for up to 10 s, because emissions with no rows or only one may come
        // before the one with both.
        withTimeout(10_000) { while (seen.lastOrNull() != listOf("a", "b")) delay(20) }
        // Without this cancel, runBlocking would wait forever for the never-ending collector.
        observer.cancel()
        // first() takes a single snapshot of the flow instead of a new subscription.
        val a = dao.observeDownloads().first().first { it.name == "a" }
        // A copy keeping the rowId replaces its row instead of adding one.
        dao.insert(a.copy(status = DownloadState.RUNNING, downloadedSize = 5).also { it.rowId = a.rowId })
        val stored = dao.getById(a.rowId)!!
        assertEquals(DownloadState.RUNNING to 5L, stored.status to stored.downloadedSize)
        // The replacing insert still leaves two rows.
        assertEquals(2, dao.observeDownloads().first().size)
        dao.deleteById(a.rowId)
        assertNull(dao.getById(a.rowId))
        assertEquals(listOf("b"), dao.observeDownloads().first().map { it.name })
        dao.clearAll()
        assertEquals(0, dao.observeDownloads().first().size)
    }

    @Test
    fun notificationRowsAreStoredFoundAndDeleted() {
        val dao = downloadsDatabase().getHistoryDao()
        dao.insert(FileLocalNotification("a.mp4", 1, 7, 1000L))
        dao.insert(FileLocalNotification("b.mp3", 2, 8, 2000L))
        assertEquals(FileLocalNotification("a.mp4", 1, 7, 1000L), dao.findByFileName("a.mp4"))
        assertNull(dao.findByFileName("c.pdf"))
        // The other fields differ from the stored row, yet the test expects a.mp4 to go, so
        // deletion matches on the file name alone.
        dao.delete(FileLocalNotification("a.mp4", 0, 0, 0L))
        assertEquals(listOf("b.mp3"), dao.getAll().map { it.mFileName })
        dao.clearAll()
        assertEquals(0, dao.getAll().size)
    }
}
