package app.drawable

import android.os.Handler
import android.os.Looper

/**
 * Holds a handler on the main looper, created on first use.
 */
object MainHandlerHolder {
    /**
     * No synchronization: concurrent first access could create more than one Handler.
     */
    val mainHandler: Handler by lazy(mode = LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }
}
