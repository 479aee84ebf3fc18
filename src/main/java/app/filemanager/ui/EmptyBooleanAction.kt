/*
 * Shared no-op for callbacks whose Boolean argument is ignored, such as onDenied.
 */
package app.filemanager.ui

object EmptyBooleanAction : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // do nothing.
  }
}
