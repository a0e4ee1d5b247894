/*
 * Draws one download row from a DownloadViewObject. bind fills the texts, then maps the status to
 * a background tint, a status label and a foreground icon through applyStatus. It chooses which of
 * the two progress bars is visible through updateProgress, loads a video-frame thumbnail with
 * Glide and attaches click listeners for the thumbnail and the menu. Each call to bind rewrites
 * every view it touches, so a recycled row carries nothing over from its previous item.
 */
package app.downloads.mvp.item

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.grid.adapter.TypedItemBinder
import app.util.setBackgroundTintColor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.R
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadState

class DownloadItemViewHolder(
        parent: ViewGroup
): TypedItemBinder<DownloadViewObject>(parent) {

    /**
     * The binding comes from ViewBindingDelegate with DownloadItemInflater, so the views are
     * reached through typed fields rather than by ID lookups inside bind.
     */
    private val binding by ViewBindingDelegate(DownloadItemInflater)

    override fun bind(
            item: DownloadViewObject
    ) {
        binding.apply {
            tvTitle.text = item.title
            tvProgress.text = item.progress
            tvTime.text = item.remainingTime
            // The when covers every DownloadState listed here. States without a user action pass a
            // transparent colour as the foreground image, which clears any pause, play or retry
            // icon left over from a recycled row.
            when (item.status) {
                DownloadState.PENDING -> {
                    applyStatus(
                            R.color.downloads_item_grey,
                            R.string.downloads_status_pending,
                            R.color.downloads_item_transparent
                    )
                }
                DownloadState.PREPARING -> {
                    applyStatus(
                            R.color.downloads_item_green,
                            R.string.downloads_status_preparing,
                            R.color.downloads_item_transparent
                    )
                }
                DownloadState.RUNNING -> {
                    applyStatus(
                            R.color.downloads_item_green,
                            R.string.downloads_status_running,
                            R.drawable.ic_downloads_item_pause
                    )
                }
                DownloadState.PAUSED -> {
                    applyStatus(
                            R.color.downloads_item_grey,
                            R.string.downloads_status_paused,
                            R.drawable.ic_downloads_item_play
                    )
                }
                DownloadState.CONVERTING -> {
                    applyStatus(
                            R.color.downloads_item_green,
                            R.string.downloads_status_converting,
                            R.color.downloads_item_transparent
                    )
                }
                DownloadState.SUCCESS -> {
                    applyStatus(
                            R.color.downloads_item_grey,
                            R.string.downloads_status_success,
                            R.color.downloads_item_transparent
                    )
                }
                DownloadState.ERROR -> {
                    applyStatus(
                            R.color.downloads_item_red,
                            R.string.downloads_status_error,
                            R.drawable.ic_downloads_retry
                    )
                }
            }
            // The two bars are exclusive by state: pbMain shows for RUNNING or PAUSED, and
            // pbSecond shows for CONVERTING or PENDING. Both read the same progressPercent. For
            // PREPARING, SUCCESS or ERROR, both bars are hidden.
            updateProgress(pbMain, item, DownloadState.RUNNING, DownloadState.PAUSED)
            updateProgress(pbSecond, item, DownloadState.CONVERTING, DownloadState.PENDING)
            // The audio label is used when needConvert is true, or when the extension ends with
            // "mp3". The check is case-sensitive, so "MP3" is shown as is. Any other extension,
            // such as "mp4", is shown verbatim.
            tvExtension.text = when {
                item.needConvert -> {
                    tvExtension.context.getString(
                            R.string.downloads_format_audio
                    )
                }
                else -> when {
                    item.extension.endsWith("mp3") -> {
                        tvExtension.context.getString(
                                R.string.downloads_format_audio
                        )
                    }
                    else -> item.extension
                }
            }
            // thumbnail taken from the video frame at 6 s (value in microseconds)
            Glide.with(ivThumbBg.context)
                    .load(item.url)
                    .placeholder(R.color.black50)
                    .apply(
                            RequestOptions().set(VideoDecoder.TARGET_FRAME, 6000000L).centerCrop()
                    )
                    .into(ivThumbBg)
            // New listeners are attached on every bind so that clicks always refer to the item
            // currently shown, not to the one a recycled row last held.
            rlThumb.setOnClickListener(
                    ThumbnailClickListener(item, this@DownloadItemViewHolder)
            )
            ivMenu.setOnClickListener(
                    ItemOpenMenuClickListener(this@DownloadItemViewHolder, item)
            )
        }
    }

    /**
     * Applies one status style: it tints the whole row, sets the status text and sets the
     * thumbnail overlay image. The overlay accepts either a drawable or a colour resource ID.
     */
    private fun applyStatus(
            @ColorRes colorRes: Int,
            @StringRes stringRes: Int,
            @DrawableRes drawableRes: Int
    ) {
        binding.apply {
            with(root) {
                setBackgroundTintColor(colorRes)
            }
            tvStatus.setText(stringRes)
            ivThumbFg.setImageResource(drawableRes)
        }
    }

    /**
     * Shows progressBar only when item.status equals one of the two given states; any other
     * status hides it.
     */
    private fun updateProgress(
            progressBar: ProgressBar,
            item: DownloadViewObject,
            firstState: DownloadState,
            secondState: DownloadState
    ) {
        when (item.status) {
            firstState,
            secondState -> {
                progressBar.progress = when {
                    // A negative percent, for example -1, is shown as 0. Values above the bar's
                    // maximum are not limited here.
                    item.progressPercent < 0 -> 0
                    else -> item.progressPercent
                }
                progressBar.visibility = View.VISIBLE
            }
            else -> progressBar.visibility = View.INVISIBLE
        }
    }
}
