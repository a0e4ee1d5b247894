package app.download.gateway

import com.example.savefromNew.App

class ScanIntentCoroutine() {
    /**
     * Fires App.scanIntentEvent once with Unit and holds no state.
     */
    suspend fun run() {
        App.scanIntentEvent.i(Unit)
    }
}
