/*
 * A mutable integer counter that starts at zero; its data-class equality follows the current
 * count.
 */
package app.delta

data class DeltaCounter(
    var count: Int = 0
)
