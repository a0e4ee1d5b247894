/*
 * Callback run with the enqueued fetch Request; it stores the request's id in the gateway's
 * downloadId field, replacing any earlier value.
 */
package app.download.gateway;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

public final class RequestListener implements Func<Request> {

    public final DownloadGateway owner;

    public RequestListener(DownloadGateway owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Request request) {
        owner.downloadId = request.getId();
    }
}
