package app.download.gateway;

import b.a.b.k;

import com.example.savefromNew.common.service.downloads.DownloadsManager;

/**
 * Any error reported to this callback marks the owner's download as ERROR.
 */
public final class DownloadErrorListener implements k {

    public final DownloadGateway owner;

    public DownloadErrorListener(DownloadGateway owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object error) {
        owner.updateStatus(DownloadsManager.DownloadState.ERROR);
    }
}
