/*
 * Forwards the tap on the empty list's download button to the fragment's callback.
 */
package app.gallery.audio

import android.view.View
import app.media.files.BaseMediaListFragment

/**
 * The empty list's download button of the audio and video tabs: the host (the categories screen) takes the user to the
 * browser to download something.
 */
class DownloadButtonClickListener(private val fragment: BaseMediaListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no callback set, the tap does nothing.
        fragment.callback?.onListEmpty()
    }
}
