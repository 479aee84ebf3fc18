package dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's coroutine bindings: the IO dispatcher the repositories run on, and the scope of work
 * that lives as long as the application (the component keeps one).
 */
object DispatcherModule {
    @JvmStatic
    fun provideDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * A failing child does not cancel the others.
     */
    @JvmStatic
    fun provideAppScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
