package util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * Runs a blocking call (file sync, parser) on the IO dispatcher and returns its result; a
 * cancelled caller interrupts the call.
 */
suspend fun <T> awaitBlocking(block: () -> T): T = runInterruptible(Dispatchers.IO, block)
