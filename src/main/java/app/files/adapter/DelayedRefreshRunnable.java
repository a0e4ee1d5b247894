/*
 * Shared Runnable that blocks whatever thread runs it for 200 ms, then posts Unit to
 * App.filesChanged; an interrupted sleep only prints its stack trace and still posts.
 */
package app.files.adapter;

import com.example.savefromNew.App;

public final class DelayedRefreshRunnable implements Runnable {
    public static final DelayedRefreshRunnable INSTANCE = new DelayedRefreshRunnable();

    @Override
    public final void run() {
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        App.filesChanged.postValue(kotlin.Unit.INSTANCE);
    }
}
