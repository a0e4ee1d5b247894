/*
 * Turns the download table into the list screen. Each time the DAO emits, rows are sorted by
 * status rank and then newest row first. They are then converted into DownloadViewObject items
 * with a percent, size text and time left, and pushed to the view with empty-state and
 * clear-button visibility. A tap either opens the item's action sheet or sends a pause or resume
 * command, with the row id, to DownloadsService; statusOrder in the companion supplies the rank.
 */
package com.example.savefromNew.downloads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import app.download.data.DownloadEntity
import app.downloads.mvp.DownloadsView
import app.downloads.mvp.clearAllDownloads
import app.downloads.mvp.item.DownloadViewObject
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.service.downloads.DownloadsService
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope

class DownloadsPresenter(
    private val context: Context,
    val database: Database,
) : MvpPresenter<DownloadsView>() {

    /**
     * Runs once per presenter, so a single collector lives in presenterScope and ends when that
     * scope is cancelled.
     */
    override fun onFirstViewAttach() {
        // flowOn moves only the upstream DAO query onto the IO dispatcher; distinctUntilChanged
        // then drops an emission equal to the previous list, so the view is not refreshed with the
        // same data.
        database.getDownloadDao().observeDownloads()
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .map { downloads ->
                // Сортировка по статусу, затем по id в обратном порядке
                val comparator: Comparator<DownloadState> = Comparator { a, b ->
                    statusOrder(a) - statusOrder(b)
                }
                // Rows with the same status rank put the highest rowId first.
                downloads.sortedWith(compareBy<DownloadEntity, DownloadState>(comparator) { it.status }.thenByDescending { it.rowId })
            }
            .map { statusSorted ->
                // Преобразование загрузок в объекты для списка
                statusSorted.map { item: DownloadEntity ->
                    val progress = if (item.totalSize <= 0) 0 else (100 * item.downloadedSize / item.totalSize).toInt()
                    // The percent above multiplies before dividing so integer division keeps
                    // precision: 512 of 2048 bytes gives 51200 / 2048 = 25. A zero or negative
                    // total gives 0 instead of dividing by zero.
                    val totalSize = Formatter.formatFileSize(context, item.totalSize)

                    // Four cases: both sizes known gives "downloaded / total"; only the total
                    // known gives nothing; only downloaded bytes known gives that size alone;
                    // neither gives nothing.
                    val downloadedSize = if (item.downloadedSize > 0 && item.totalSize > 0) {
                        Formatter.formatFileSize(context, item.downloadedSize) + " / $totalSize"
                    } else if (item.totalSize > 0) {
                        ""
                    } else if (item.downloadedSize > 0) {
                        Formatter.formatFileSize(context, item.downloadedSize)
                    } else {
                        ""
                    }

                    // remainingTime is in milliseconds and -1 means no estimate; a successful
                    // download shows no time.
                    val remainingTime =
                        if (item.status != DownloadState.SUCCESS && item.remainingTime != -1L) {
                            // For example, 125000 ms gives 2 minutes and 125 % 60 = 5 seconds,
                            // shown as "2:05".
                            val minutes = item.remainingTime / 60000
                            val seconds = item.remainingTime / 1000 % 60
                            String.format("%d:%02d", minutes, seconds)
                        } else {
                            ""
                        }

                    DownloadViewObject(
                        id = item.rowId,
                        url = item.url,
                        title = item.name,
                        extension = item.extension,
                        status = item.status,
                        progressPercent = progress,
                        progress = downloadedSize,
                        remainingTime = remainingTime,
                        needConvert = item.needConvert
                    )
                }
            }
            .onEach {
                // The empty state and the clear button are always set opposite each other before
                // the new list is handed over.
                viewState.setVisibleEmptyState(it.isEmpty())
                viewState.setVisibleClearButton(it.isNotEmpty())
                viewState.updateDownloads(it)
            }
            .launchIn(presenterScope)
    }

    /**
     * A list tap: the menu control opens the action sheet; the thumbnail of a running download
     * pauses it, and of a paused or failed one resumes it, through the downloads service.
     */
    fun onItemClick(item: Any, args: Bundle) {
        // The cast throws if the caller passes any other item type.
        val download = item as DownloadViewObject
        // A missing flag reads as false, so only an explicit menu tap opens the sheet.
        if (args.getBoolean("action_open_menu")) {
            viewState.showBottomDialog(download)
            return
        }
        // Any other status ends the tap without sending a command.
        val command = when (download.status) {
            DownloadState.RUNNING -> "command_pause"
            DownloadState.PAUSED, DownloadState.ERROR -> "command_resume"
            else -> return
        }
        context.startService(
            Intent(context, DownloadsService::class.java)
                .putExtra("extra_command", command)
                .putExtra("extra_id", download.id)
        )
    }

    /**
     * Deletes every download row; the list then shows its empty state.
     */
    fun clearDownloads(): Flow<Unit> = flow { clearAllDownloads(this@DownloadsPresenter) }



    /**
     * Ranks enum ordinals so that ordinal 3 sorts first, then 5, 2, 1 and 4, with every other
     * ordinal last. Reordering DownloadState's constants therefore changes the list order.
     */
    private companion object {
        // Позиция статуса в списке по его порядковому номеру
        fun statusOrder(status: DownloadState) : Int = when (status.ordinal) {
            1 -> 3
            2 -> 2
            3 -> 0
            4 -> 4
            5 -> 1
            else -> 5
        }
    }
}
