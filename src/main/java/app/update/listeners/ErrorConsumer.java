package app.update.listeners;

import b.a.b.k;

/**
 * Stateless error callback that prints the stack trace of X and ignores null.
 */
public final class ErrorConsumer implements k {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void a(Object obj) {
        Throwable error;
        b.a.a.d it = (b.a.a.d) obj;
        error = it.X;
        if (error != null) {
            error.printStackTrace();
        }
    }
}
