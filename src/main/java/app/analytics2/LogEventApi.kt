package app.analytics2

/**
 * The event logging API handed to the UI and the ads is AnalyticsLogger.
 */
typealias LogEventApi = AnalyticsLogger
