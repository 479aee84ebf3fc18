package app.log

/** logging.AppLogger (tag, then log) as the download button imports it. */
typealias AppLogger = logging.AppLogger
