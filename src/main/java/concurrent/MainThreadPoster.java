/*
 * Executor that posts each command to the main-looper handler held by its MainThreadExecutor.
 */
package concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class MainThreadPoster implements Executor {
    public final MainThreadExecutor mainExecutor;

    public MainThreadPoster(MainThreadExecutor mainExecutor) {
        this.mainExecutor = mainExecutor;
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        // Returns at once; the command runs later on the main thread.
        mainExecutor.mainHandler.post(command);
    }
}
