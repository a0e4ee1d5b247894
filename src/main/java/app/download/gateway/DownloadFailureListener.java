package app.download.gateway;

import b.a.b.j;

import com.example.savefromNew.common.service.downloads.DownloadsManager;
import com.tonyodev.fetch2.Download;

public final class DownloadFailureListener implements j {

    public DownloadFailureListener(Download download, DownloadGateway owner) {
        this.download = download;
        this.owner = owner;
    }

    public final Download download;
    public final DownloadGateway owner;

    @Override
    public final void a(Object result) {
        Download download = (Download) result;
        if (download != null) {
            // Only the download given at construction is handled; callbacks for other downloads
            // are ignored.
            if (download.getId() == this.download.getId()) {
                DownloadsManager.DownloadAction.NoneAction action = DownloadsManager.DownloadAction.NoneAction.instance;
                // NoneAction is sent first, if a listener is set, and only then the status becomes
                // ERROR.
                if (owner.listener != null) {
                    owner.listener.d(action);
                }
                owner.updateStatus(DownloadsManager.DownloadState.ERROR);
            }
        }
    }
}
