/*
 * A plain holder whose fields Java callers read and write directly, with the ExoPlayer at its
 * centre. createPlayer must run before setPlaylist or playUri; with a null player they only
 * replace files. The private listener turns item transitions into postCurrentFile and playback
 * state changes into a call on the resumed screen's Listener. reset undoes createPlayer and
 * setPlaylist together and also clears App.playlistLoaded.
 */
package app.player.listeners

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.example.savefromNew.App
import com.example.savefromNew.common.model.FileManagerItem
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File
import java.util.Timer

/**
 * The one player that the player screen, the collapsed player bar in MainActivity and the audio
 * notification share (App.playerState), with the playlist it plays and the name of the item
 * playing now.
 */
class PlayerState {

    /**
     * The player screen implements these methods, and only onPlayerStateChanged is called from
     * here.
     */
    interface Listener {
        fun onPlayerStateChanged()
        fun onControllerShown()
        fun onControllerHidden()
    }

    @JvmField var player: SimpleExoPlayer? = null

    /** The player screen while it is resumed; told when the playback state changes. */
    @JvmField var activity: Listener? = null

    /** Name of the item playing now. The player screen hands in its own LiveData. */
    @JvmField var currentFile: MutableLiveData<String> = MutableLiveData()

    /** The playlist the player was given, in the player's order. */
    @JvmField var files: ArrayList<FileManagerItem>? = null

    @JvmField var isMuted = false
    /**
     * The volume to restore on unmute. ExoPlayer volume runs from 0f to 1f, so 1f is full.
     */
    @JvmField var previousVolume = 1f

    /** The collapsed bar's ticker; stopping the bar drops it. */
    @JvmField var timer: Timer? = null

    private val events = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            postCurrentFile()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            activity?.onPlayerStateChanged()
        }
    }

    /** Releases any earlier player and makes a new one, which stays until reset. */
    fun createPlayer(context: Context): SimpleExoPlayer {
        // Releasing first means two calls in a row leave only the new player live.
        player?.release()
        return SimpleExoPlayer.Builder(context.applicationContext).build().also {
            it.addListener(events)
            player = it
        }
    }

    /**
     * Posts the name of the current item into currentFile. Posting (not setting) lets the bar's own
     * listener still read the previous name when the player moves on.
     */
    fun postCurrentFile() {
        val index = player?.currentMediaItemIndex ?: return
        // files and the player's items share indexes only after setPlaylist set both. After
        // playUri, files is null and nothing is posted, and an index past the list also posts
        // nothing.
        files?.getOrNull(index)?.let { currentFile.postValue(it.name) }
    }

    /** Plays the items from [index] on; playback starts when the screen resumes. */
    fun setPlaylist(media: ArrayList<FileManagerItem>, index: Int) {
        files = media
        val items = media.map { MediaItem.fromUri(Uri.fromFile(File(it.path))) }
        player?.setMediaItems(items, index, 0L)
        // prepare starts loading the items. Whether playback begins depends on playWhenReady,
        // which is not set here.
        player?.prepare()
    }

    /** Plays one Uri handed in by another app. */
    fun playUri(uri: Uri) {
        files = null
        player?.setMediaItem(MediaItem.fromUri(uri))
        player?.prepare()
    }

    /** Releases the player and forgets the playlist, so the next player screen loads its own. */
    fun reset() {
        player?.release()
        player = null
        files = null
        App.playlistLoaded = false
        timer = null
        isMuted = false
    }
}
