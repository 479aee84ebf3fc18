/*
 * Three categories a file item can be sorted into for display.
 */
package app.filemanager.ui

enum class FileKind {
    VIDEO, PICTURE, OTHER
}
