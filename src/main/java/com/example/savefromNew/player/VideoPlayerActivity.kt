/*
 * Plays media through a player kept in App.playerState: a shared stream, a viewed URI, or a list
 * of files, and after recreation it reattaches to the existing player. onCreate wires the
 * controller buttons to listener objects, picks the start path from the intent action and the
 * saved state, and starts a one-second guide timer. startPlayback creates or reuses the player and
 * derives a title or playlist. setPlaylist stores that in PlayerViewModel and, for audio, builds a
 * media notification. onBackPressed, onStop and onDestroy use App.keepPlayerAlive and
 * App.playlistLoaded so that the shared player is reset only on a real exit.
 */
package com.example.savefromNew.player

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import app.filebrowser.SortPreferences
import app.player.listeners.*
import app.util.getDrawableCompat
import app.util.loadBannerAd
import com.example.savefromNew.common.model.FileManagerItem
import app.ui.binding.PlayerBinding as ActivityVideoPlayerBinding
import app.ui.binding.ControllerBinding as ExoPlaybackControlViewBinding
import app.files.repository.FilesRepository
import app.util.file.itemMimeType
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util
import org.koin.android.ext.android.inject
import java.io.File
import java.io.FileNotFoundException
import java.util.Timer
import java.util.TimerTask
import androidx.appcompat.app.AppCompatActivity

/**
 * Acts as the PlayerState listener for controller visibility, and as the touch listener that
 * closes audio playback with a downward swipe.
 */
class VideoPlayerActivity : AppCompatActivity(), PlayerState.Listener, View.OnTouchListener {

    val binding: ActivityVideoPlayerBinding by viewBinding(ActivityVideoPlayerBinding::bind)
    val controlBinding: ExoPlaybackControlViewBinding by viewBinding(ExoPlaybackControlViewBinding::bind)

    val sortPreferences by inject<SortPreferences>()
    private val playlistHolder by inject<FilesRepository>()

    lateinit var viewModel: PlayerViewModel

    /**
     * Created in onCreate before any observer is added, then handed to PlayerState as currentFile
     * in setupPlayerObservers; the title, artwork and notification observers all hang off it.
     */
    private lateinit var titles: MutableLiveData<String>

    private var progressTimer: Timer? = null
    /**
     * Set only in onBackPressed; it tells onStop to release the player.
     */
    private var backPressed = false

    private var playerNotification: PlayerNotificationManager? = null

    private var touchStartY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // On a fresh launch with no playlist loaded, the shared player is reset and notification 1
        // is removed, so an earlier session does not carry over.
        if (!App.playlistLoaded && savedInstanceState == null) {
            // While this flag is true, releasePlayer leaves the shared player alone; in this class
            // only onBackPressed clears it.
            App.keepPlayerAlive = true
            progressTimer?.cancel()
            NotificationManagerCompat.from(this).cancel(1)
            (App.playerState as PlayerState).reset()
            playerNotification?.setPlayer(null)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        titles = MutableLiveData()

        viewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)

        controlBinding.ivCloseGuide.setOnClickListener(GuideCloseClickListener(this))

        controlBinding.exoFfwd.setOnClickListener(ForwardClickListener.INSTANCE)

        controlBinding.exoRew.setOnClickListener(VideoRewindClickListener.INSTANCE)

        controlBinding.ivVolume.setOnClickListener(VolumeClickListener(this))

        binding.ivClose.setOnClickListener(BackClickListener(this))

        controlBinding.exoPrev.setOnClickListener(PreviousClickListener.INSTANCE)

        controlBinding.exoNext.setOnClickListener(NextClickListener(this))

        binding.ivCollapsePlayer.setOnClickListener(CollapsePlayerClickListener(this))

        binding.ivEdit.setOnClickListener(PlayerEditClickListener(this))

        val intent = intent
        val action = intent.action
        val type = intent.type
        // Both launch flags need a MIME type and no saved state, so a recreated activity always
        // falls through to the oldPlayer branch.
        val startedFromGallery =
            Intent.ACTION_VIEW == action && type != null && savedInstanceState == null
        val startedByShare =
            Intent.ACTION_SEND == action && type != null && savedInstanceState == null
        val oldPlayer = savedInstanceState != null

        if (startedByShare) {
            val data = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            startPlayback(data)
        } else if (startedFromGallery) { // Take Uri from Intent startedFromGallery actions
            startPlayback(intent.data)
        } else if (oldPlayer) {
            // On recreation the retained ViewModel still holds the playlist, so the view only
            // reattaches to the shared player, creating one if PlayerState has none.
            setupPlayerObservers()

            val playerState = App.playerState as PlayerState
            binding.playerView.player = playerState.player ?: playerState.createPlayer(this)
        } else {
            // No media in the intent: play the "files" extra or the repository list.
            startPlayback(null)
        }

        binding.playerView.useArtwork = false

        // Run the periodic UI task every second
        progressTimer = Timer()
        // TimerTask runs on a background thread, so GuideRunnable is posted to the UI thread:
        // first after 1 s, then every 1 s until releasePlayer cancels it.
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(GuideRunnable(this@VideoPlayerActivity))
            }
        }, 1000, 1000)

        // A one-item playlist shows the shadowed previous icon.
        if (viewModel.playlist?.size == 1) {
            controlBinding.exoPrev.setImageDrawable(getDrawableCompat(this, R.drawable.ic_previus_shadow))
        }

        // Set controller state
        App.controllerVisible = false

        // isVideo comes from setPlaylist or the retained ViewModel; only audio gets the
        // swipe-to-close listener.
        if (!viewModel.isVideo) {
            binding.playerView.setOnTouchListener(this)
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            loadBannerAd(binding.flBannerContainer, getString(R.string.admob_banner))
        }
    }

    override fun onPlayerStateChanged() { }

    override fun onControllerShown() {
        // The guide appears only while the "pref_video_guide" preference is false and this
        // ViewModel has not yet shown it.
        if (!sortPreferences.preferences.getBoolean("pref_video_guide", false)) {
            if (!viewModel.guideShown) showGuide()
        }

        App.controllerVisible = true
    }

    override fun onControllerHidden() {
        hideGuide()

        App.controllerVisible = false
    }

    override fun onBackPressed() {
        // The flag is set first, so the onStop that follows releases the player.
        backPressed = true

        super.onBackPressed()

        // Remove player reference
        (App.playerState as PlayerState).activity = null

        // Clearing both flags lets releasePlayer reset the shared player, and lets the next launch
        // build a fresh player and playlist.
        App.keepPlayerAlive = false
        App.playlistLoaded = false

        if (!isChangingConfigurations) {
            // Video is paused on exit, while audio keeps playing.
            if (viewModel.isVideo) {
                (App.playerState as PlayerState).apply {
                    this.player?.playWhenReady = false
                    this.player?.prepare()
                }
            }
        }

        val currentPlayed = (App.playerState as PlayerState).player?.currentPosition ?: 0L
        val totalTime = (App.playerState as PlayerState).player?.duration ?: 0L

        // Playback stopped within the last 3% of the media
        // (at the end the position can pass the duration by a few milliseconds)
        if (totalTime > 0 && currentPlayed > totalTime * 0.97) {
            titles.observe(this, CancelNotificationObserver(this))

        } else if (currentPlayed < totalTime) {
            titles.observe(this, RescheduleNotificationObserver(this, currentPlayed))
        }
    }

    /**
     * releasePlayer skips the reset during configuration changes, so rotation keeps the player.
     */
    override fun onDestroy() {
        releasePlayer()

        super.onDestroy()
    }

    override fun finish() {
        super.finish()

        // DO NOT REMOVE, DISMISS ANIMATION
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_to_bottom)
    }

    override fun onResume() {
        super.onResume()

        (App.playerState as PlayerState).activity = this

        // Seeks once: a later resume (rotation, return from background) keeps the position.
        val startTime = intent.getLongExtra("startTime", 0L)

        // Seek to the requested start time
        if (startTime != 0L) {
            (App.playerState as PlayerState).player?.seekTo(startTime)
            // Seeks once: a later resume (rotation, return from background) keeps the position.
            intent.removeExtra("startTime")
        }

        // Resume playback
        val playerState = App.playerState as PlayerState
            // Every resume restarts playback, including a return from the background.
            playerState.player?.playWhenReady = true
            playerState.player?.prepare()

        val delayTime = 150L

        // The fullscreen runnable runs 150 ms after resume.
        Handler().postDelayed(VideoPostFullscreenRunnable(this), delayTime)

        if (!viewModel.isVideo) {
            // Audio is locked to portrait, with a controller that never times out or hides on
            // touch.
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.llAudioContainer.visibility = View.VISIBLE
            binding.playerView.controllerShowTimeoutMs = 0
            binding.playerView.controllerHideOnTouch = false
            binding.llVideoTopBar.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        // Without a back press, stopping leaves the player running in the background.
        if (backPressed) {
            releasePlayer()
        }

        super.onStop()
    }

    /**
     * Release Player and timer.
     */
    private fun releasePlayer() {
        // The timer is always cancelled, even when the player is kept.
        progressTimer?.cancel()

        // Stop player only when the activity is not being recreated
        if (!isChangingConfigurations) {
            // The reset and the removal of notification 1 happen only on a real exit that follows
            // onBackPressed clearing keepPlayerAlive.
            if (!App.keepPlayerAlive) {
                NotificationManagerCompat.from(this).cancel(1)
                (App.playerState as PlayerState).reset()

                playerNotification?.setPlayer(null)
            }
        }
    }

    private fun startPlayback(singleUri: Uri?) {
        setupPlayerObservers()

        val playerState = App.playerState as PlayerState
        // playlistLoaded means the shared player already holds a playlist, so it is reused instead
        // of rebuilt.
        if (!App.playlistLoaded) {
            binding.playerView.player = playerState.createPlayer(this)
        } else {
            binding.playerView.player = playerState.player
        }

        when {
            singleUri != null -> {
                // content URIs take their name from the resolver. Any other scheme goes to toFile,
                // which accepts only file URIs and throws otherwise.
                val title = when (singleUri.scheme) {
                    "content" -> {
                        // The title comes from the display name column. A null or empty cursor, or
                        // one without that column, gives an empty title.
                        val cursor = contentResolver.query(singleUri, null, null, null, null)
                        val name: String = if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_display_name") >= 0) {
                            cursor.getString(cursor.getColumnIndex("_display_name")) ?: ""
                        } else {
                            ""
                        }
                        cursor?.close()
                        name
                    }
                    else -> singleUri.toFile().name
                }

                binding.tvVideoTitle.text = title
                // A single URI has no playlist to collapse back to.
                binding.ivCollapsePlayer.visibility = View.GONE
                // A one-item playlist carries the title for the ViewModel and the notification.
                setPlaylist(ArrayList<FileManagerItem>().apply {
                    add(FileManagerItem(title))
                })
                // Plays the URI directly without setting playlistLoaded, so the next launch builds
                // a new player.
                playerState.playUri(singleUri)
            }
            else -> {
                // The caller's "files" extra, else a copy of the repository's list, which later
                // fetches clear and refill.
                val files = intent.getParcelableArrayListExtra<FileManagerItem>("files") ?: ArrayList(playlistHolder.files)
                setPlaylist(files)

                if (!App.playlistLoaded) {
                    // Only the first load sends the playlist to the player, starting at
                    // "videoPosition" (default 0).
                    playerState.setPlaylist(files, intent.getIntExtra("videoPosition", 0))
                    App.playlistLoaded = true
                }
            }
        }
    }

    /**
     * Returning false on ACTION_DOWN lets the player view still handle the touch.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
                false
            }
            MotionEvent.ACTION_UP -> {
                // Swipe down closes the player
                if (touchStartY + 150 < event.y) {
                    val resultIntent = Intent()
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Looks up the album ID of a music row whose _data equals the absolute path, and appends it to
     * the album-art base URI: ID 42 gives .../albumart/42. It returns Uri.EMPTY for a null file,
     * no matching row, or an SQLiteException.
     */
    fun getAlbumArtUri(file: File?): Uri {
        if (file == null) return Uri.EMPTY

        val selection = "is_music=1 AND _data = ?"
        val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)

        try {
            val query = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                arrayOf(file.absolutePath),
                null
            )

            if (query != null && query.count > 0) {
                query.moveToFirst()
                val id = query.getLong(
                    query.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                )

                val uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), id)

                query.close()
                return uri
            }
            // An empty cursor is closed too.
            query?.close()
        } catch (e: SQLiteException) { }

        return Uri.EMPTY
    }

    fun setupPlayerObservers() {
        // Called from both start paths, so every instance registers its own observers on its own
        // titles.
        binding.playerView.setControllerVisibilityListener(VideoControlsVisibilityListener(this))

        // Observe title for every context
        titles.observe(this, TitleArtworkObserver(this))

        // Connect observable to player state
        (App.playerState as PlayerState).apply {
            this.currentFile = this@VideoPlayerActivity.titles
            this.postCurrentFile()
        }

        val sharedPrefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        // Resets the "timer_is_running" flag in "shared_prefs_events" each time observers are set
        // up.
        sharedPrefs.edit().putBoolean("timer_is_running", false).apply()
    }

    fun setPlaylist(media: ArrayList<FileManagerItem>) {
        binding.llVideoTopBar.visibility = View.VISIBLE

        // media must hold at least one item, because media[0] below throws on an empty list.
        viewModel.playlist = media

        viewModel.isVideo = media[0].itemMimeType == "video/*"

        if (!viewModel.isVideo) {
            val channelId = getString(R.string.app_channel_name)

            // Uses notification ID 1, the same ID that onCreate and releasePlayer cancel.
            playerNotification = PlayerNotificationManager.Builder(this, 1, channelId,
                    PlaybackNotificationAdapter(media)).apply {
                // API 26+ needs a channel before posting, created here with low importance to
                // match the builder.
                if (Util.SDK_INT >= 26) {
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                        val channel = NotificationChannel(
                            channelId,
                            getString(R.string.app_channel_name),
                            NotificationManager.IMPORTANCE_LOW
                        )

                        channel.description = getString(R.string.app_channel_description)
                        this.createNotificationChannel(channel)
                    }
                }

                this.setSmallIconResourceId(R.drawable.ic_audio_player)
                this.setChannelImportance(NotificationManager.IMPORTANCE_LOW)

                this.setPlayActionIconResourceId(R.drawable.exo_notification_play)
                this.setPauseActionIconResourceId(R.drawable.exo_notification_pause)
                this.setStopActionIconResourceId(R.drawable.exo_notification_stop)
                this.setRewindActionIconResourceId(R.drawable.exo_notification_rewind)
                this.setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward)
                this.setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
                this.setNextActionIconResourceId(R.drawable.exo_notification_next)
            }.build().also {
                // Binds to the player already set on playerView, so startPlayback must assign it
                // before calling setPlaylist.
                it.setPlayer(binding.playerView.player)
            }
        }
    }

    /**
     * Titles are read by currentWindowIndex, so items must follow the same order as the player's
     * playlist.
     */
    inner class PlaybackNotificationAdapter(val items: ArrayList<FileManagerItem>) :
        PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * Tapping the notification relaunches this activity with its original intent.
         */
        override fun createCurrentContentIntent(player: Player) =
            PendingIntent.getActivity(
                this@VideoPlayerActivity,
                0,
                this@VideoPlayerActivity.intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        override fun getCurrentContentTitle(player: Player) =
            items[player.currentWindowIndex].name ?: ""

        /**
         * Loads album art for the current index from the ViewModel playlist. It falls back to the
         * audio icon when there is no art or the image file is missing, and it returns
         * synchronously without using callback.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val uri = getAlbumArtUri(File(viewModel.playlist?.get(player.currentWindowIndex)?.path))

            if (uri != Uri.EMPTY) {
                try {
                    return MediaStore.Images.Media.getBitmap(contentResolver, uri)
                } catch (ex: FileNotFoundException) { }
            }

            return ContextCompat.getDrawable(this@VideoPlayerActivity, R.drawable.ic_audio_player)!!.toBitmap()
        }

        override fun getCurrentContentText(player: Player): CharSequence? {
            // The notification shows a title only.
            return null
        }
    }

    fun showGuide() {
        // The guide appears only if it is not already visible and there is more than one item. A
        // timeout of 0 keeps the controls up while the next button is highlighted and animated.
        if (controlBinding.clGuide.visibility != View.VISIBLE) {
            if ((viewModel.playlist?.size ?: 0) > 1) {
                controlBinding.tvTooltipText.text = if (viewModel.isVideo) getString(
                    R.string.tap_to_play_next_video
                ) else getString(R.string.tap_to_play_next_audio)
                binding.playerView.controllerShowTimeoutMs = 0

                controlBinding.clGuide.visibility = View.VISIBLE
                controlBinding.exoNext.setBackgroundResource(R.drawable.next_button_bg)
                val animation =
                    AnimationUtils.loadAnimation(this, R.anim.floating_animation_vertical)
                controlBinding.clGuide.animation = animation
            }
        }
    }

    /**
     * Called when the controller hides: it stops the animation and removes the next-button
     * highlight.
     */
    fun hideGuide() {
        // Set timeout on mediaController visibility
        binding.playerView.controllerShowTimeoutMs = 10000

        controlBinding.clGuide.apply {
            animation = null
            visibility = View.GONE
        }

        controlBinding.exoNext.background = null
    }
}
