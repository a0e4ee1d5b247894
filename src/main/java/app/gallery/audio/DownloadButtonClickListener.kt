package app.gallery.audio

import android.view.View

/**
 * The empty list's download button: the host (the categories screen) takes the user to the
 * browser to download something.
 */
class DownloadButtonClickListener(private val fragment: AudiosFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.callback?.onListEmpty()
    }
}
