/*
 * Packs one file into an ACTION_SEND intent and opens the system chooser for it.
 */
package app.gallery.audio

import android.content.Context
import android.content.Intent
import app.util.file.itemMimeType
import app.util.getFileUri
import com.example.savefromNew.common.model.FileManagerItem
import java.io.File

/**
 * Shares a gallery file through the system chooser, by a content Uri from the app's FileProvider.
 */
object GalleryShare {
    fun shareFile(context: Context, item: FileManagerItem) {
        // getFileUri turns the path into the content Uri that the intent carries.
        val uri = File(item.path).getFileUri(context)
        // The MIME type comes from the item, and the read-grant flag lets the chosen app open the
        // Uri.
        val share = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .setType(item.itemMimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The adapters hold the application context, so the chooser starts a task of its own.
        context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
