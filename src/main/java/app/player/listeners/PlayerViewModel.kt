/*
 * The fields use @JvmField so the Java listeners read and set them directly. Each starts empty or
 * false for a new screen.
 */
package app.player.listeners

import androidx.lifecycle.ViewModel
import com.example.savefromNew.common.model.FileManagerItem

/**
 * The player screen's state that outlives a rotation: the playlist it shows, whether that is
 * video, and whether the "tap for next" guide was already shown.
 */
class PlayerViewModel : ViewModel() {
    @JvmField var playlist: ArrayList<FileManagerItem>? = null
    @JvmField var isVideo = false
    @JvmField var guideShown = false
}
