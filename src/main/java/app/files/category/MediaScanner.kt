/*
 * Queries MediaStore's external audio, video and image tables and turns each returned row into a
 * FileManagerItem. Each query asks for path, size, MIME type, modification time and display name
 * (audio also asks for duration). Each query closes its cursor through use and yields an empty
 * list when the resolver returns null. The Context extensions do the work, and the three plain
 * functions forward to them for callers that hold a Context. Short paths are cut from full paths
 * by the length of externalStorageRoot, so every path is expected to lie below that directory.
 */
package app.files.category

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import app.util.mapCursor
import com.example.savefromNew.common.model.FileManagerItem

object MediaScanner {

    // Short paths of the returned items are relative to this directory
    val externalStorageRoot = "${Environment.getExternalStorageDirectory()}"

    // The same queries for callers that hand the context over.
    @JvmName("audioFiles") fun queryAudioFiles(context: Context) = context.queryAudioFiles()
    @JvmName("videoFiles") fun queryVideoFiles(context: Context) = context.queryVideoFiles()
    @JvmName("imageFiles") fun queryImageFiles(context: Context) = context.queryImageFiles()

    fun Context.queryAudioFiles(): List<FileManagerItem> {
        val projection = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION
        )
        // With no selection, arguments or sort order, every row of the audio table comes back in
        // the provider's default order.
        val cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)

        // use closes the cursor even if mapping a row throws; a null cursor falls through to
        // orEmpty and gives an empty list.
        return cursor?.use { c ->
            c.mapCursor {
                val cursor = this
                // DATE_MODIFIED is in seconds, so 1700000000 becomes 1700000000000 ms. The short
                // path drops the root and its slash: with root /storage/emulated/0 (19
                // characters), /storage/emulated/0/Music/a.mp3 becomes Music/a.mp3. The last
                // argument is the MIME top-level type, such as audio.
                FileManagerItem(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)),
                    (1000L * cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED))),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)).substring((externalStorageRoot.length + 1)),
                    (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))).let {
                        // audio/mp4 is labelled m4a. Any other type uses the subtype after the
                        // slash, so audio/mpeg gives mpeg, and a MIME type without a slash gives
                        // an empty string.
                        if (it == "audio/mp4") "m4a" else it.split("/").getOrNull(1) ?: ""
                    },
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                    null,
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)).split("/")[0],
                )
            }
        }.orEmpty()
    }

    fun Context.queryVideoFiles(): List<FileManagerItem> {
        val cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            ), null, null, null
        )

        return cursor?.use { c ->
            c.mapCursor {
                val cursor = this
                FileManagerItem(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)),
                    (1000L * cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED))),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).substring((externalStorageRoot.length + 1)),
                    ((cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))).split("/").getOrNull(1) ?: "").let {
                        // video/x-matroska is labelled webm, and a missing subtype stays empty.
                        // Video rows always carry 0 as duration.
                        if (it == "x-matroska") "webm" else it
                    },
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)),
                    0L, null,
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)).split("/")[0],
                )
            }
        }.orEmpty()
    }

    fun Context.queryImageFiles(): List<FileManagerItem> {
        // Requests the same five columns as the video query, with no duration column.
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            ), null, null, null
        )

        return cursor?.use { c ->
            c.mapCursor {
                val cursor = this
                // Unlike audio and video, the extension is taken from split index 1 with no
                // fallback, and no top-level MIME type argument is passed.
                FileManagerItem(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)),
                    (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000L),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)).substring((externalStorageRoot.length + 1)),
                    (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE))).split("/")[1],
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)),
                    0L, null,
                )
            }
        }.orEmpty()
    }
}
