package app.download.gateway;

import com.tonyodev.fetch2.Request;

import b.a.b.k;

public final class RequestListener implements k {

    public final DownloadGateway owner;

    public RequestListener(DownloadGateway owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object result) {
        Request request = (Request) result;
        // Stored for DownloadStatusListener, which adds downloadId to the owner's downloadIds.
        owner.downloadId = request.z;
    }
}
