/*
 * Declares three precision choices: EXACT, INEXACT and AUTOMATIC.
 */
package app.size

enum class Precision {
    EXACT,

    INEXACT,

    AUTOMATIC,
}
