/*
 * The image's Uri comes from the fragment's "argument_uri" argument, and its scheme picks how it
 * is deleted: a file Uri is removed from disk and then announced to the media scanner, and any
 * other Uri is removed through the content resolver.
 */
package app.images

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.savefromNew.App
import java.io.File

/**
 * The page's delete button: deletes the shown image, lets the media store and the lists know,
 * and closes the viewer.
 */
class DeleteClickListener(private val fragment: ImagePageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A detached fragment, a missing argument or a file Uri without a path ends the click with
        // nothing deleted.
        val activity = fragment.activity ?: return
        val uri = Uri.parse(fragment.arguments?.getString("argument_uri") ?: return)
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            File(uri.path ?: return).delete()
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        } else {
            activity.contentResolver.delete(uri, null, null)
        }
        App.filesChanged.postValue(Unit)
        activity.finish()
    }
}
