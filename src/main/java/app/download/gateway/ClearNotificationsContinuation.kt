/*
 * Cancels all the notifier's notifications, then takes the service out of the foreground, removing
 * its notice.
 */
package app.download.gateway

import com.example.savefromNew.common.service.downloads.DownloadsService

class ClearNotificationsContinuation(val service: DownloadsService) {
    fun invoke() {
        DownloadsService.getNotifier(service).notificationManager.cancelAll()
        service.stopForeground(true)
    }
}
