package app.logging

/**
 * The app's logger as imported from app.logging: forwards to logging.AppLogger (Timber). Its callers
 * write through `channel` (tag, log, warn, error) or call e() directly.
 */
object AppLogger {
    val channel = Channel

    object Channel {
        fun setTag(tag: String) = logging.AppLogger.tag(tag)
        fun tag(tag: String) = logging.AppLogger.tag(tag)
        fun log(message: String) = logging.AppLogger.log(message)
        fun debug(message: String) = logging.AppLogger.log(message)
        fun warn(t: Throwable, message: String, vararg args: Any?) = logging.AppLogger.warn(t, message, *args)
        fun error(t: Throwable, message: String, vararg args: Any?) = logging.AppLogger.error(t, message, *args)
    }

    fun e(t: Throwable, message: String, vararg args: Any?) = logging.AppLogger.e(t, message, *args)
}
