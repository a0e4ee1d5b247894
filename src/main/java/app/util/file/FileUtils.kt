/*
 * File helpers for the file manager: they pick an icon, a MIME type or a size-range label from an
 * item's extension or size, format dates, load list thumbnails, and cancel a file's scheduled
 * reminder. Each extension check keeps its own set, so one extension can be treated differently by
 * the icon, MIME and media helpers. loadThumbnail relies on itemMimeType's exact strings to choose
 * between video and image handling. FileUtils reaches the database only through the history DAO.
 */
package app.util.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.util.TypedValue
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * Treats the receiver as milliseconds since the epoch and formats it as a two-digit day, full
 * month name and four-digit year.
 */
fun Long.formatDate(): String {
    // Locale.ENGLISH sets only the calendar's locale. The time zone is the device default, so one
    // instant can format as different days in different zones.
    val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
    calendar.timeInMillis = this
    return DateFormat.format("dd MMMM, yyyy", calendar).toString()
}

/**
 * Matching is exact and case-sensitive on an extension without the dot, so "MP4" or "jpeg" get the
 * generic icon; the literal "folder" selects the folder icon.
 */
fun String?.getFileIconRes(): Int {
    return when (this) {
        "mp4","3gpp","webm","3gp" -> {
            R.drawable.ic_video
        }
        "mp3","mpeg","m4a","ogg","mid","midi" -> {
            R.drawable.ic_audio
        }
        "zip","rar" -> {
            R.drawable.ic_zip
        }
        "pdf" -> {
            R.drawable.ic_pdf
        }
        "jpg","png" -> {
            R.drawable.ic_image
        }
        "xls","xlsx" -> {
            R.drawable.ic_excel
        }
        "pot","pps","ppa","ppt","pptx" -> {
            R.drawable.ic_powerpoint
        }
        "doc","docx" -> {
            R.drawable.ic_text
        }
        "folder" -> {
            R.drawable.ic_folder
        }
        null -> {
            R.drawable.ic_other_files
        }
        else -> R.drawable.ic_other_files
    }
}

/**
 * Content URIs ask the ContentResolver; any other scheme derives the type from the extension in
 * the URL text. The result can be null when no type is known.
 */
fun getMimeType(context: Context, uri: Uri): String? {
    // A Uri with no scheme, such as a bare path, has a null scheme and takes the extension branch.
    return when (uri.scheme) {
        "content" -> {
            val cr: ContentResolver = context.contentResolver
            cr.getType(uri)
        }
        else -> {
            // getFileExtensionFromUrl ignores any query or fragment. When it finds no extension,
            // the lookup below yields null.
            val extension: String =
                MimeTypeMap.getFileExtensionFromUrl(
                    uri.toString()
                )
            // MimeTypeMap lookups are case-sensitive, so the extension is lowercased first to let
            // "MP3" resolve like "mp3".
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.lowercase(Locale.ROOT)
            )
        }
    }
}

/**
 * Ranges are checked in order and share their end points: 0.5 gives less_than_1, exactly 10.0
 * gives from_1_to_10, exactly 100.0 gives from_10_to_100, and 100.5 falls to greater_than_100.
 */
fun getSizeRangeLabel(context: Context, item: FileManagerItem): String {
    // A negative size also gives less_than_1.
    val id = when {
        item.sizeInMb < 1.0f -> {
            R.string.less_than_1
        }
        item.sizeInMb in 1.0f..10.0f -> {
            R.string.from_1_to_10
        }
        item.sizeInMb in 10.0f..100.0f -> {
            R.string.from_10_to_100
        }
        else -> {
            R.string.greater_than_100
        }
    }
    return context.getString(id)
}

val FileManagerItem.itemMimeType
    get() = when (extension) {
        "doc" -> "application/msword"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.template"
        "pot",
        "ppa",
        "pps",
        "ppt" -> "application/vnd.ms-powerpoint"
        "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "xls" -> "application/vnd.ms-excel"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "mid" -> "audio/*"
        "midi" -> "audio/*"
        "mp3" -> "audio/*"
        "mpeg" -> "audio/*"
        "m4a" -> "audio/*"
        "ogg" -> "audio/*"
        "jpg" -> "image/*"
        "jpeg" -> "image/*"
        "png" -> "image/*"
        "pdf" -> "application/pdf"
        "zip" -> "application/zip"
        "rar" -> "application/vnd.rar"
        "mp4" -> "video/*"
        "3gp" -> "video/*"
        "3gpp" -> "video/*"
        "webm" -> "video/*"
        "txt" -> "text/plain"
        else -> "application/*"
    }

/**
 * The extension sets differ from getFileIconRes: "jpeg" and "tar" count here, "3gpp" does not.
 */
fun String.isMediaFile(): Boolean {
    // Comparisons are case-sensitive, so "MP3" gives false while "mp3" gives true.
    val video = this == "mp4"
            || this == "webm" || this == "3gp"
    val archive = this == "rar"
            || this == "tar" || this == "zip"
    val image = this == "png"
            || this == "jpg" || this == "jpeg"
    val pdf = this == "pdf"
    val audio = this == "mp3"
            || this == "m4a" || this == "mpeg"
            || this == "ogg" || this == "mid"
            || this == "midi"
    return video || archive || image || pdf || audio
}

/**
 * For example, "wav" and "mp3" both give true, while "flac" gives false.
 */
fun String.isNotLossless(): Boolean {
    // Returns false only for the listed extensions, which include "mid" and "midi" as well as the
    // lossless formats.
    return this != "flac" && this != "ape" && this != "wv" && this != "mid" && this != "tta" && this != "tak" && this != "midi"
}

/**
 * Shows the thumbnail for items[position]. Items that are neither video nor image hide both
 * overlays and load nothing. Images show the mask and load from a File. Videos also set the width
 * to 44dp, show the play icon and load from the path string. position must be within items, or an
 * IndexOutOfBoundsException is thrown.
 */
fun ImageView.loadThumbnail(
    items: List<FileManagerItem>, position: Int, ivMask: ImageView, ivPlay: ImageView, context: Context
) {
    // Both overlays are set on every call so a view that last showed a video loses them.
    if (items[position].itemMimeType != "video/*"
        && items[position].itemMimeType != "image/*"
    ) {
        ivMask.isVisible = false
        ivPlay.isVisible = false
    } else {
        ivMask.isVisible = true
        if (items[position].itemMimeType == "video/*") {
            // 44dp is converted with the current density, e.g. 44 × 2.0 = 88 px. Changing
            // layoutParams in place does not trigger layout, hence requestLayout.
            layoutParams.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 44f, context.resources.displayMetrics
            ).toInt()
            requestLayout()
            ivPlay.isVisible = true
            Glide.with(context).load(items[position].path).centerCrop().into(this)
        } else {
            Glide.with(context).asDrawable().load(File(items[position].path)).centerCrop().into(this)
        }
    }
}

// The same helpers in the plain-call form some callers use.
@JvmName("formatDateOf") fun formatDate(date: Long) = date.formatDate()
@JvmName("fileIconResOf") fun getFileIconRes(extension: String?) = extension.getFileIconRes()
@JvmName("isMediaExtension") fun isMediaFile(extension: String) = extension.isMediaFile()
@JvmName("isNotLosslessExtension") fun isNotLossless(extension: String) = extension.isNotLossless()
@JvmName("itemMimeTypeOf") fun getItemMimeType(item: FileManagerItem) = item.itemMimeType
@JvmName("loadThumbnailInto") fun loadThumbnail(
    view: ImageView, items: List<FileManagerItem>, position: Int, ivMask: ImageView, ivPlay: ImageView, context: Context
) = view.loadThumbnail(items, position, ivMask, ivPlay, context)

object FileUtils {
    /**
     * Cancels the reminder scheduled for the file [name], if its history has one, and drops the
     * row (LocalNotificationBroadcastReceiver.cancelNotification).
     */
    @JvmStatic
    fun deleteLocalNotificationForFile(context: Context, name: String, database: Database) {
        // A null result, meaning no history row for this name, skips the cancel, so calling this
        // for a file without a reminder does nothing.
        database.getHistoryDao().findByFileName(name)?.let {
            LocalNotificationBroadcastReceiver.cancelNotification(context, it)
        }
    }
}
