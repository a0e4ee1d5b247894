package app.download.gateway;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func2;

public final class DownloadStatusListener implements Func2<Download> {

    public final DownloadGateway owner;

    public DownloadStatusListener(DownloadGateway owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Download download) {
        // A null result is ignored. Only a QUEUED download records the owner's downloadId; any
        // other state passes its id to fetch.delete.
        if (download != null) {
            if (download.getStatus() == Status.QUEUED) {
                owner.downloadIds.add(owner.downloadId);
            } else {
                owner.fetch.delete(download.getId());
            }
        }
    }
}
