/*
 * Application entry point that starts Koin with three modules. Its companion keeps process-wide
 * state: the shared player and its flags, selection mode and the selected files, the converter
 * queue, and LiveData signals for the queue, the current conversion and file changes. The LiveData
 * values must be set on the main thread, as LiveData.setValue requires.
 */
package com.example.savefromNew

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.di.AppModules
import app.player.listeners.PlayerState
import com.example.savefromNew.common.model.FileManagerItem
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: starts Koin and holds the state that screens, services and the player share.
 */
class App : Application() {

    /** The converter tooltip is shown once per run, until the video list hides it. */
    var showConverterTooltip = true

    override fun onCreate() {
        super.onCreate()
        // A new Application is created for each start in one process (tests): drop the old graph.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(AppModules.networkModule, AppModules.dataModule, AppModules.presentersModule)
        }
    }

    /**
     * Everything here lives as long as the process. playerState is typed as Any, so callers cast
     * it to PlayerState as isPlaying does. It is a val, so it is never replaced.
     */
    companion object {
        /** The one player that the player screen, the collapsed bar and the audio notification share. */
        @JvmField
        val playerState: Any = PlayerState()

        /** Whether the shared player is playing now. */
        @JvmStatic val isPlaying: Boolean get() = (playerState as PlayerState).player?.isPlaying == true
        @JvmField var playerVisible = false
        @JvmField var playerActive = false
        @JvmField var playlistLoaded = false

        /** The player outlives its screen (collapsed to the bar): the same flag as playerActive. */
        var keepPlayerAlive: Boolean
            get() = playerActive
            set(value) { playerActive = value }

        @JvmField var controllerVisible = false
        @JvmField var timerRunning = false
        @JvmField var timerPaused = false

        /** Cleared before the app opens a screen of its own (player, viewer), so the return is no new visit. */
        @JvmField var resumeEnabled = true

        @JvmField var isSelectionMode = false

        /** Name of the file the converter works on now. */
        @JvmField var processingFileName: String? = null

        /**
         * LinkedHashSet keeps files in the order they were selected and ignores a second add of an
         * equal item.
         */
        @JvmField val selectedFiles: MutableSet<FileManagerItem> = LinkedHashSet()

        /** Files waiting for the MP3 converter, the one being converted first. */
        @JvmField val convertQueue: MutableList<FileManagerItem> = ArrayList()
        /**
         * Carries only Unit, so it signals that convertQueue changed, and the list itself must be
         * read to see what changed.
         */
        @JvmField val convertQueueChanged = MutableLiveData<Unit>()
        @JvmField val convertingFile = MutableLiveData<FileManagerItem?>()

        /**
         * Files on the storage changed (renamed, deleted, downloaded, converted): lists reload. A list
         * hears only of changes made after it starts observing, since it loads itself when it opens.
         */
        @JvmField val filesChanged = object : MutableLiveData<Unit>() {
            // Counts every setValue. observe compares this count with the one taken at
            // registration, because LiveData hands a newly added observer the last value already
            // set. A list that registers with nothing new since then skips that first delivery.
            // Once one more change arrives, every later delivery passes through.
            private var changes = 0

            override fun setValue(value: Unit?) {
                changes++
                super.setValue(value)
            }

            override fun observe(owner: LifecycleOwner, observer: Observer<in Unit>) {
                val seen = changes
                super.observe(owner) { if (changes != seen) observer.onChanged(it) }
            }
        }
    }
}
