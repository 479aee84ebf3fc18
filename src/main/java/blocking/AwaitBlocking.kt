package blocking

/**
 * util.awaitBlocking as the detector imports it: runs a blocking parse on the IO dispatcher.
 */
suspend fun <T> awaitBlocking(block: () -> T): T = util.awaitBlocking(block)
