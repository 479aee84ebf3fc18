package app.datastore

import java.io.IOException
import store.CorruptionException
import store.DataHandler

/**
 * A [DataHandler] that produces a new value when [CorruptionException] occurs.
 */
class ProduceDataHandler<T : Any?>(
    val produceNewData: (CorruptionException) -> T
) : DataHandler<T> {
    /**
     * Method that returns a new value after [CorruptionException] occurs during reading the data.
     */
    @Throws(IOException::class)
    override fun handle(ex: CorruptionException): T = produceNewData(ex)
}
