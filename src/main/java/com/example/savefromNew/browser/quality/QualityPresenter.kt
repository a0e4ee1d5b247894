/*
 * Tracks which quality the user picks for a batch of downloads passed in through a Bundle, and
 * drives the quality view. The constructor reads the download groups from the arguments;
 * onFirstViewAttach switches to audio-only when every file is mp3, and onViewClick maps
 * radio-button ids to a QualityLevel. DownloadsData carries the nested lists across a Parcel by
 * writing each list's size before its items.
 */
package com.example.savefromNew.browser.quality

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IdRes
import app.tutorial.player.QualityView
import app.analytics.AnalyticsManager
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager
import moxy.MvpPresenter
import java.util.Locale

class QualityPresenter(
    val context: Context,
    arguments: Bundle,
    val analyticsManager: AnalyticsManager
) : MvpPresenter<QualityView>() {
    /**
     * Construction throws IllegalArgumentException when the Bundle lacks ARG_DOWNLOAD_OBJECTS, so
     * a presenter never exists without a download list.
     */
    val downloads =
        arguments.getParcelable<DownloadsData>(ARG_DOWNLOAD_OBJECTS)?.downloadObjects ?: throw IllegalArgumentException()

    /**
     * Only onFirstViewAttach sets this to true; nothing here resets it.
     */
    var audioOnly = false
    /**
     * Starts at HIGH and is replaced by a click or by audio-only detection.
     */
    var quality: QualityLevel = QualityLevel.HIGH

    fun onViewClick(@IdRes id: Int) {
        // Clearing first leaves the clicked button as the only one shown selected; both view
        // commands run before the id is matched.
        viewState.clearSelection()
        viewState.selectQuality(id)

        quality = when (id) {
            R.id.rb_audio -> QualityLevel.AUDIO
            R.id.rb_quality_high -> QualityLevel.HIGH
            R.id.rb_quality_low -> QualityLevel.LOW
            else -> throw IllegalArgumentException()
        }
    }

    override fun onFirstViewAttach() {
        // all() is true on an empty list, so no downloads, or only empty groups, count as
        // audio-only. Example: [["a.MP3"],["b.mp3"]] lowercases to "mp3" twice and gives true,
        // while one "mp4" gives false.
        val isAudioOnly = downloads.flatten()
            .all { it.extension.lowercase(Locale.ROOT) == "mp3" }

        if (isAudioOnly) {
            quality = QualityLevel.AUDIO
            audioOnly = true
            viewState.showAudioOnly()
        }
    }

    data class DownloadsData(val downloadObjects: List<List<DownloadsManager.DownloadDto>>) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Layout is: outer count, then for each group its count followed by that many
            // DownloadDto records.
            parcel.writeInt(downloadObjects.size)
            for (group in downloadObjects) {
                parcel.writeInt(group.size)
                for (download in group) {
                    download.writeToParcel(parcel, flags)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<DownloadsData> {
            override fun createFromParcel(parcel: Parcel): DownloadsData {
                val size = parcel.readInt()
                // Reads in the order writeToParcel wrote: [[a,b],[c]] comes back as 2, then 2,a,b,
                // then 1,c.
                return DownloadsData(ArrayList<List<DownloadsManager.DownloadDto>>(size).apply {
                    for (i in 0 until size) {
                        val innerSize = parcel.readInt()
                        val group =
                            ArrayList<DownloadsManager.DownloadDto>(innerSize)
                        for (j in 0 until innerSize)
                            group.add(DownloadsManager.DownloadDto.CREATOR.createFromParcel(parcel))
                        this.add(group)
                    }
                })
            }

            override fun newArray(size: Int): Array<DownloadsData?> {
                return Array(size) { _ -> null }
            }
        }
    }

    enum class QualityLevel {
        HIGH, LOW, AUDIO
    }

    companion object {
        const val ARG_DOWNLOAD_OBJECTS = "argument_download_objects"

        // Uses the first parser's value unless it reports -1, then falls back to the second parser.
        @JvmStatic
        fun QualityPresenter.findQualityValue(quality: String): Int {
            // "720p" gives "720" and 720; a string without 'p' such as "abc480" is kept whole,
            // fails to parse and yields -1.
            val parseQuality: (String) -> Int = { it.substringBefore('p').toIntOrNull() ?: -1 }
            // Takes the first run of digits: "abc480" gives 480, and a string with no digits gives
            // 0.
            val fallbackQuality: (String) -> Int = { Regex("\\d+").find(it)?.value?.toIntOrNull() ?: 0 }
            return parseQuality(quality).takeIf { it != -1 } ?: fallbackQuality(quality)
        }
    }
}
