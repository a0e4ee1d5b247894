/*
 * Subclasses fix the preference key and the file source: media queries for video, audio and
 * images, and a storage scan for documents.
 */
package app.core.ui.files.category.check

import android.content.Context
import android.os.Environment
import app.filebrowser.FileManager
import app.filebrowser.SortPreferences
import app.files.category.MediaScanner
import app.files.model.BadgeCount
import com.example.savefromNew.common.model.FileManagerItem
import org.koin.java.KoinJavaComponent
import java.io.File

/**
 * New-file badge of one category tab: counts the files modified after the date that
 * CategoriesFragment saved under [dateKey] when the tab was last opened, and keeps the newest
 * file's date for the next save.
 */
abstract class BadgeCheck(protected val context: Context, private val dateKey: String) {

    /**
     * Called on every getCount, so the query or scan runs again each time.
     */
    protected abstract fun files(): List<FileManagerItem>

    fun getCount(): BadgeCount {
        // A missing key reads as 0, so on first use every file with a positive date counts as new.
        val seenDate = KoinJavaComponent.get(SortPreferences::class.java).preferences.getLong(dateKey, 0L)
        val files = files()
        // For example, seen 100 with files dated 90, 120 and 150 gives count 2 and newest 150. A
        // file dated exactly 100 is not counted, and an empty list gives 0 with the date left at
        // 100.
        return BadgeCount(files.count { it.modifiedDate > seenDate }, files.maxOfOrNull { it.modifiedDate } ?: seenDate)
    }
}

class VideoBadgeCheck(context: Context) : BadgeCheck(context, "pref_videos_date") {
    override fun files() = MediaScanner.queryVideoFiles(context)
}

class AudioBadgeCheck(context: Context) : BadgeCheck(context, "pref_audios_date") {
    override fun files() = MediaScanner.queryAudioFiles(context)
}

class ImageBadgeCheck(context: Context) : BadgeCheck(context, "pref_images_date") {
    override fun files() = MediaScanner.queryImageFiles(context)
}

/** Documents are found the way the documents tab finds them: by a scan of the storage. */
class DocumentBadgeCheck(context: Context) : BadgeCheck(context, "pref_docs_date") {
    override fun files(): List<FileManagerItem> =
        FileManager().scanDocuments(File("${Environment.getExternalStorageDirectory()}/"))
}
