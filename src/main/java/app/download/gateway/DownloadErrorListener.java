/*
 * Callback for a fetch operation that fails with an Error: the error's details are ignored and the
 * owning DownloadGateway is set to the ERROR download state.
 */
package app.download.gateway;

import com.example.savefromNew.common.service.downloads.DownloadsManager;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

public final class DownloadErrorListener implements Func<Error> {

    public final DownloadGateway owner;

    public DownloadErrorListener(DownloadGateway owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Error error) {
        owner.updateStatus(DownloadsManager.DownloadState.ERROR);
    }
}
