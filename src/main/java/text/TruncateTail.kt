package text

import app.download.truncateTail as keepLast80

/**
 * app.download.truncateTail (the last 80 characters) as the click logging imports it.
 */
fun String?.truncateTail(): String = keepLast80()
