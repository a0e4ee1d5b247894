/*
 * Notifies App.filesChanged observers by posting a single Unit value to it.
 */
package app.download.gateway

import com.example.savefromNew.App

class FilesChangedCoroutine() {
    /**
     * Fires App.filesChanged once with Unit and holds no state.
     */
    suspend fun run() {
        App.filesChanged.postValue(Unit)
    }
}
