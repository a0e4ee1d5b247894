package app.download.gateway;

import b.a.a.r_2;
import b.a.b.j;

import com.tonyodev.fetch2.Download;

public final class DownloadStatusListener implements j {

    public final DownloadGateway owner;

    public DownloadStatusListener(DownloadGateway owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object result) {
        Download download = (Download) result;
        // A null result is ignored. Only a QUEUED download records the owner's downloadId; any
        // other state passes its id to fetch.m.
        if (download != null) {
            if (download.J() == r_2.QUEUED) {
                owner.downloadIds.add(owner.downloadId);
            } else {
                owner.fetch.m(download.getId());
            }
        }
    }
}
