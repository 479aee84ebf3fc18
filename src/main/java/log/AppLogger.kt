package log

/**
 * The logger as DownloadWorker imports it: it writes through logger, the app's logging.AppLogger
 * (Timber).
 */
object AppLogger {
    val logger = logging.AppLogger
}
