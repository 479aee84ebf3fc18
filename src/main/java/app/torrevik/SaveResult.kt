/*
 * Outcome of a save: succeeded, failed, or already exists.
 */
package app.torrevik

enum class SaveResult { Succeed, Failed, Exists }
