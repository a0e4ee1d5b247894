package app.update.listeners;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

/**
 * Stateless callback that does nothing, with one shared INSTANCE.
 */
public final class RequestConsumer implements Func<Request> {
    public static final RequestConsumer INSTANCE = new RequestConsumer();

    @Override
    public final void call(Request it) {
        // The request itself needs no handling here.
    }
}
