package com.example.savefromNew.common.service

import android.app.Service
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.IBinder
import android.util.Log
import com.example.savefromNew.App
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConverterService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        convertToMp3()
        // START_NOT_STICKY means that if the system kills the service, it is not recreated, so
        // items still queued are not resumed on their own.
        return START_NOT_STICKY
    }

    // Converts the first queued file to mp3, then moves on to the rest of the queue
    fun convertToMp3() {
        CoroutineScope(Dispatchers.IO).launch {
            // Requires a non-empty queue, because first() throws on an empty list.
            val currentItem = App.convertQueue.first()
            // The categories screen shows this file's name and size above the queue.
            App.convertingFile.postValue(currentItem)
            // Parent folder of the source, e.g. "/sdcard/Music/song.mp4" gives "/sdcard/Music".
            val currentSourcePath = currentItem.path
                .replace("/${currentItem.name}", "")
            val currentSourceFileName = currentItem.name
                .replace(".${currentItem.extension.lowercase()}", "")
                .replace(".${currentItem.extension.lowercase()}", "")

            val sourcePath = "$currentSourcePath/${currentItem.name}"
            // The millisecond suffix keeps repeat conversions from overwriting each other, e.g.
            // "song_<millis>.mp3".
            val targetFileName = "${currentSourceFileName}_${System.currentTimeMillis()}.mp3"
            val targetOutputMp3 = "$currentSourcePath/$targetFileName"
            val mp3File = File(targetOutputMp3)

            val command = "-i \"$sourcePath\" -acodec libmp3lame \"$targetOutputMp3\""
            val rc: Int = com.arthenica.mobileffmpeg.FFmpeg.execute(command)
            // The item is removed on both outcomes, so a failing file is never retried and the
            // queue shrinks before each recursive call.
            // The queue is what the categories screen's list shows, so it changes on the main
            // thread only, together with the notice of the change.
            if (rc == 0) {
                MediaScannerConnection.scanFile(
                    applicationContext,
                    arrayOf(mp3File.toString()),
                    null,
                    null
                )
            } else {
                Log.e("FFmpeg", "Command execution failed and the output below")
            }
            CoroutineScope(Dispatchers.Main).launch {
                App.convertQueue.remove(currentItem)
                App.convertQueueChanged.value = Unit
                // Each remaining item starts a new coroutine, and the service stops only once the
                // queue is empty.
                if (App.convertQueue.isEmpty()) {
                    this@ConverterService.stopSelf()
                } else convertToMp3()
            }
        }
    }
}
