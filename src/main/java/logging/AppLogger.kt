package logging

import timber.log.Timber

/**
 * The app's log front over Timber: tag() names the next line, then log()/info()/error() write it.
 */
object AppLogger {
    /** The same logger through the channel that some callers write to. */
    val channel: app.logging.AppLogger.Channel get() = app.logging.AppLogger.Channel

    fun tag(tag: String) {
        Timber.tag(tag)
    }

    fun log(message: String) {
        Timber.d(message)
    }

    fun info(message: String) {
        Timber.i(message)
    }

    fun error(t: Throwable) {
        Timber.e(t)
    }

    fun e(t: Throwable, message: String, vararg args: Any?) {
        Timber.e(t, message, *args)
    }

    fun info(message: String, vararg args: Any?) {
        Timber.i(message, *args)
    }

    fun warn(t: Throwable, message: String, vararg args: Any?) {
        Timber.w(t, message, *args)
    }

    fun error(t: Throwable, message: String, vararg args: Any?) {
        Timber.e(t, message, *args)
    }
}
