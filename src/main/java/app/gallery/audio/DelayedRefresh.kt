/*
 * Pauses before reloading the audio list, and cancelling during the pause skips the reload.
 */
package app.gallery.audio

import kotlinx.coroutines.delay

class DelayedRefresh(private val fragment: AudiosFragment) {

    /**
     * Waits 200 ms, then reloads the audio list.
     */
    suspend fun refresh() {
        delay(200)
        fragment.refreshUi()
    }

}
