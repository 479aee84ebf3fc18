package app.state

import k0.y_2

object AppStateLocals {
    /**
     * Reading this without a provided value throws IllegalStateException.
     */
    val localAppState = y_2.c {
        error("CompositionLocal localAppState not present")
    }
}
