/*
 * Finds the downloaded file that matches an input string and tells the bottom dialog view to share
 * it or to show an error. showMatchingItem turns the input into a short name fragment and searches
 * one of two repository lists, chosen by type. On a hit it opens the sharing dialog before hiding
 * the current one.
 */
package com.example.savefromNew.downloads

import android.content.Context
import app.files.repository.FilesRepository
import app.downloads.mvp.DownloadsBottomDialogView
import com.example.savefromNew.common.service.downloads.DownloadsManager
import java.util.regex.Pattern
import moxy.MvpPresenter

class DownloadsBottomDialogPresenter(
    context: Context,
    val downloadsManager: DownloadsManager,
    val repository: FilesRepository
) : MvpPresenter<DownloadsBottomDialogView>() {

    val preferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

    fun showMatchingItem(input: String, type: Int, error: Throwable?) {
        // Each run of non-word characters or underscores becomes one hyphen before the first 20
        // characters are kept; for example, "My Song_(live).mp3" becomes "My-Song-live-mp3".
        val pattern = Pattern.compile("[\\W_]+")
        val matcher = pattern.matcher(input)
        var fileName = matcher.replaceAll("-")
        fileName = fileName.take(20)
        // A non-null error leaves the view untouched, showing neither a dialog nor an error.
        if (error == null) {
            val item = when (type) {
                // Audio (0) and video (1) were fetched into files, images and documents into
                // collectedFiles. The first name containing the prefix wins.
                0, 1 -> repository.files.find { it.name.contains(fileName) }
                else -> repository.collectedFiles.find { it.name.contains(fileName) }
            }
            if (item != null) {
                viewState.showSharingDialog(item, type)
                viewState.hideDialog()
            } else {
                viewState.showError()
            }
        }
    }
}
