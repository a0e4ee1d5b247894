/*
 * Publishes the gateway's shared status object through statusFlow.
 */
package app.download.gateway

class ProgressCoroutine(
    private val gateway: DownloadGateway,
) {
    suspend fun run() {
        gateway.statusFlow.emit(gateway.status)
    }
}
