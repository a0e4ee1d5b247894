package app.update.listeners;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

/**
 * Stateless error callback that prints the stack trace of the error's throwable and ignores null.
 */
public final class ErrorConsumer implements Func<Error> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void call(Error error) {
        Throwable throwable = error.getThrowable();
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
