package com.example.savefromNew.downloads

import android.content.Context
import android.text.format.Formatter
import app.download.data.DownloadEntity
import app.downloads.mvp.DownloadsView
import app.downloads.mvp.item.DownloadViewObject
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope

class DownloadsPresenter(
    private val context: Context,
    private val database: Database,
) : MvpPresenter<DownloadsView>() {

    override fun onFirstViewAttach() {
        // Only the query runs on IO; the sorting and formatting below run in the collecting scope.
        // Repeated identical lists are skipped.
        database.downloadDao.getAll()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .map { downloads ->
                // Сортировка по статусу, затем по id в обратном порядке
                val comparator: Comparator<DownloadState> = Comparator { a, b ->
                    statusOrder(a) - statusOrder(b)
                }
                // Lower status rank comes first, then higher rowId first within the same rank.
                downloads.sortedWith(compareBy<DownloadEntity, DownloadState>(comparator) { it.status }.thenByDescending { it.rowId })
            }
            .map { statusSorted ->
                // Преобразование загрузок в объекты для списка
                statusSorted.map { item: DownloadEntity ->
                    val progress = if (item.totalSize <= 0) 0 else (100 * item.downloadedSize / item.totalSize).toInt()
                    val totalSize = Formatter.formatFileSize(context, item.totalSize)

                    // When both sizes are known this shows "done / total"; a total alone shows
                    // nothing; a downloaded size alone is shown by itself.
                    val downloadedSize = if (item.downloadedSize > 0 && item.totalSize > 0) {
                        Formatter.formatFileSize(context, item.downloadedSize) + " / $totalSize"
                    } else if (item.totalSize > 0) {
                        ""
                    } else if (item.downloadedSize > 0) {
                        Formatter.formatFileSize(context, item.downloadedSize)
                    } else {
                        ""
                    }

                    val remainingTime =
                        if (item.status != DownloadState.SUCCESS && item.remainingTime != -1L) {
                            // remainingTime is in milliseconds and -1 means unknown; 125000 gives
                            // "2:05".
                            val minutes = item.remainingTime / 60000
                            val seconds = item.remainingTime / 1000 % 60
                            String.format("%d:%02d", minutes % 60, seconds)
                        } else {
                            ""
                        }

                    DownloadViewObject(
                        id = item.rowId,
                        fileUrl = item.url,
                        fileName = item.fileName,
                        fileExtension = item.extension,
                        downloadStatus = item.status,
                        progress = progress,
                        downloadedSize = downloadedSize,
                        remainingTime = remainingTime,
                        convert = item.needConvert
                    )
                }
            }
            .onEach {
                viewState.setEmptyVisible(it.isEmpty())
                viewState.setProgressVisible(it.isNotEmpty())
                viewState.showItems(it)
            }
            .launchIn(presenterScope)
    }



    private companion object {
        // Позиция статуса в списке по его порядковому номеру
        fun statusOrder(status: DownloadState) : Int = when (status.ordinal) {
            // Ranks follow the ordinal, so reordering DownloadState changes the list order:
            // ordinal 3 first, then 5, 2, 1, 4, and all others last.
            1 -> 3
            2 -> 2
            3 -> 0
            4 -> 4
            5 -> 1
            else -> 5
        }
    }
}
