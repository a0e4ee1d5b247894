package app.update.listeners;

import b.a.b.k;

import com.tonyodev.fetch2.Request;

/**
 * Stateless callback that does nothing, with one shared INSTANCE.
 */
public final class RequestConsumer implements k {
    public static final RequestConsumer INSTANCE = new RequestConsumer();

    @Override
    public final void a(Object obj) {
        // The request itself needs no handling here.
        Request it = (Request) obj;
    }
}
