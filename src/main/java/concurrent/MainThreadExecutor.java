/*
 * Pairs a serial executor over a supplied executor with a poster that hands commands to a handler
 * on the main looper.
 */
package concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements TaskExecutor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built with this during field initialisation, after mainHandler because of declaration order.
     * The poster reads mainHandler only when a command is posted.
     */
    public final MainThreadPoster mainThreadPoster = new MainThreadPoster(this);
    public final SerialExecutorImpl serialExecutor;

    public MainThreadExecutor(@NonNull Executor executor) {
        serialExecutor = new SerialExecutorImpl(executor);
    }

    public final void execute(Runnable r) {
        // Runs r through the serial executor, not on the main thread.
        serialExecutor.execute(r);
    }

}
