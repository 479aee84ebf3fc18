package app.datastore

import store.CorruptionException
import store.DataHandler

/**
 * A [DataHandler] that throws the error [CorruptionException].
 */
internal class ThrowingHandler<T : Any?> : DataHandler<T> {
    /**
     * Rethrows the same exception, so corruption reaches the caller unchanged.
     */
    @Throws(CorruptionException::class)
    override fun handle(ex: CorruptionException): T = throw ex
}
