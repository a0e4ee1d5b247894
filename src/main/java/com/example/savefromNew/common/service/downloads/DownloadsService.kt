/*
 * Runs download work as a started Android service. onStartCommand reads a command and its extras
 * from each intent and hands them to DownloadsManager, collecting the returned flows. The manager
 * reports back through the listener set in onCreate, which turns each action into a notifier call.
 * That listener also moves the service into and out of the foreground. Binding is not supported,
 * so callers reach the service only through start intents.
 */
package com.example.savefromNew.common.service.downloads

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import app.download.gateway.DownloadNotifier
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadAction.StartedAction
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadAction.CancelledAction
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadAction.ProgressAction
import com.example.savefromNew.common.service.downloads.DownloadsManager.DownloadAction.CompletedAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class DownloadsService : Service() {

    /**
     * Both dependencies are looked up in Koin on first use, not at construction; SYNCHRONIZED
     * makes that lookup happen only once even if several threads touch it first.
     */
    private val managerLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<DownloadsManager>() }
    private val notifierLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<DownloadNotifier>() }

    /**
     * This scope lives as long as the service and only runs the cancelled notification; onDestroy
     * cancels it, which drops any such call still pending.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    val manager: DownloadsManager
        get() = managerLazy
    /**
     * Manager actions drive the foreground state: a StartedAction puts the service in the
     * foreground, and a CompletedAction takes it out again.
     */
    override fun onCreate() {
        manager.setListener { action ->
            when (action) {
                is StartedAction -> startForeground(DownloadNotifier.ID, notifier.onProcessing(action.name))
                is ProgressAction -> notifier.onProcessingProgress(action.name, action.progress)
                is CompletedAction -> {
                    notifier.onCompleted(action.name)
                    // Passing false keeps the completed notification on screen while the service
                    // leaves the foreground.
                    stopForeground(false)
                }
                is CancelledAction -> scope.launch { notifier.onCancelled() }
            }
        }
    }
    private val notifier: DownloadNotifier
        get() = notifierLazy
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.extras != null) {
            // A missing command falls back to "", which matches no branch, so the intent is
            // ignored.
            when (intent.extras?.get("extra_command") ?: "") {
                "command_add" -> {
                    val downloads = intent.getParcelableArrayListExtra<Parcelable>("extra_download")
                    if (downloads != null) {
                        // Each command collects its flow in a new MainScope on the main thread,
                        // separate from the IO scope, so cancelling that scope in onDestroy does
                        // not stop these collections.
                        manager.addDownloads(downloads).launchIn(MainScope())
                    }
                }
                "command_remove" -> {
                    // -1 is the default when extra_id is absent, and any negative id makes the
                    // command a no-op.
                    val id = intent.getLongExtra("extra_id", -1L)
                    if (id > -1) manager.remove(id).launchIn(MainScope())
                }
                "command_pause" -> {
                    val id = intent.getLongExtra("extra_id", -1L)
                    if (id > -1) {
                        manager.gateway.pause(id).launchIn(MainScope())
                    }
                }
                "command_resume" -> {
                    val id = intent.getLongExtra("extra_id", -1L)
                    if (id > -1) manager.resume(id).launchIn(MainScope())
                }
            }
        }
        // Restart behaviour is whatever Service's default start mode returns.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Exposes the private notifier to Java callers as a static method.
         */
        @JvmStatic
        fun getNotifier(service: DownloadsService): DownloadNotifier = service.notifier
    }
}
