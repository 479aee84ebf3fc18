/*
 * Returns a no-argument lambda that, each time it is invoked, calls onResult with false.
 */
package app.filemanager.ui

fun DismissCallback(onResult: (Boolean) -> Unit) = { onResult(false) }
