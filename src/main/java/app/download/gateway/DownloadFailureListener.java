/*
 * Callback that receives a Download from fetch. When it is the same transfer as the download
 * captured at construction, it reports a cancellation to the gateway's listener and then sets the
 * gateway's state to ERROR.
 */
package app.download.gateway;

import com.example.savefromNew.common.service.downloads.DownloadsManager;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func2;

public final class DownloadFailureListener implements Func2<Download> {

    public DownloadFailureListener(Download download, DownloadGateway owner) {
        this.download = download;
        this.owner = owner;
    }

    public final Download download;
    public final DownloadGateway owner;

    @Override
    public final void call(Download download) {
        if (download != null) {
            // Ids are compared rather than objects, so another Download instance for the same
            // transfer still matches. A download with a different id does nothing.
            if (download.getId() == this.download.getId()) {
                // CancelledAction is sent first, if a listener is set, and only then the status becomes
                // ERROR.
                if (owner.listener != null) {
                    owner.listener.invoke(DownloadsManager.DownloadAction.CancelledAction.INSTANCE);
                }
                owner.updateStatus(DownloadsManager.DownloadState.ERROR);
            }
        }
    }
}
