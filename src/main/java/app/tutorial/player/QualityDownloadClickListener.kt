/*
 * Turns the quality chosen in the dialog into downloads. From each group in presenter.downloads it
 * picks at most one entry by the rules of the chosen level. All picks go to DownloadsService in a
 * single command_add intent, an analytics event is logged for the first pick, and the dialog is
 * closed through its view state.
 */
package app.tutorial.player

import android.content.Intent
import android.view.View
import app.util.audioExtensions
import app.util.getSiteCode
import app.util.videoExtensions
import com.example.savefromNew.R
import com.example.savefromNew.browser.quality.QualityPresenter
import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.example.savefromNew.common.service.downloads.DownloadsService

/**
 * Collects one download per source group for the chosen quality, hands them to DownloadsService,
 * logs the first one and always closes the dialog.
 */
class QualityDownloadClickListener(
    private val dialog: QualityDialogFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val presenter = dialog.presenter
        val isAudio = presenter.quality == QualityPresenter.QualityLevel.AUDIO
        // Ascending by quality value, so lowest first; the HIGH branch reverses it so the highest
        // comes first.
        val byQuality: Comparator<DownloadsManager.DownloadDto> =
            compareBy { with(QualityPresenter) { presenter.findQualityValue(it.quality) } }

        // Filled in group order, with at most one entry per group.
        val downloads = mutableListOf<DownloadsManager.DownloadDto>()
        if (isAudio) {
            // Audio extensions are matched case-insensitively; a group with no audio file adds
            // nothing.
            if (presenter.audioOnly) presenter.downloads
                .forEach { items ->
                    items.firstOrNull { it.extension.lowercase() in audioExtensions }
                        ?.also { downloads.add(it) }
                }
            // No audio sources: take a video with sound and mark it for conversion
            else presenter.downloads
                .forEach { items ->
                    val item = items.filter { it.extension in videoExtensions }
                        .sortedWith(byQuality)
                        .firstOrNull { it.hasAudio }
                        ?.copy(needConvert = true)
                        ?: items.filter { it.extension in videoExtensions }
                            .firstOrNull { it.hasAudio }
                    // A group with no video entry that has sound adds nothing; a picked entry is a
                    // copy with needConvert set, not the original.
                    item?.also { downloads.add(it) }
                }
        } else {
            // Worked case: entries with quality values 1, 2 and 3, with sound only on 1 and 3.
            // HIGH orders them 3, 2, 1 and picks 3; any other level keeps 1, 2, 3 and picks 1.
            presenter.downloads.forEach { items ->
                val ordered = items.filter {
                    // MP3 entries from tiktok.com are dropped before an item is chosen.
                    !(it.domain.contains("tiktok.com") && it.extension.lowercase() == "mp3")
                }
                    .sortedWith(byQuality)
                    .let { if (presenter.quality == QualityPresenter.QualityLevel.HIGH) it.reversed() else it }
                // Prefer the first entry with sound; otherwise take the first entry in quality
                // order.
                val item = ordered
                    .find { it.hasAudio }
                    ?: ordered.firstOrNull()
                item?.also { downloads.add(it) }
            }
        }
        // With nothing selected no service command is sent, but the dialog still closes.
        if (downloads.isNotEmpty()) {
            // All picks travel in one intent; the ArrayList copy is needed because
            // putParcelableArrayListExtra takes an ArrayList.
            presenter.context.startService(
                Intent(presenter.context, DownloadsService::class.java)
                    .putExtra("extra_command", "command_add")
                    .putParcelableArrayListExtra(
                        "extra_download",
                        ArrayList(downloads)
                    )
            )
            // Only the first download is logged, even when several groups were queued.
            downloads.firstOrNull()?.also {
                // The label follows isAudio, so a video picked for conversion in audio mode is
                // logged as an mp3 click.
                val label = if (isAudio) R.string.event_browser_download_mp3_click else
                    R.string.event_browser_download_video_click
                presenter.analyticsManager.logEvent(
                    label, mapOf(
                        "domain" to it.domain.getSiteCode(),
                        "quality" to it.quality
                    )
                )
            }
        }
        // Close goes through the view state as a one-shot command, so it still reaches a view that
        // attaches later.
        presenter.viewState.close()
    }
}
