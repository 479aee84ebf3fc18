package app.torrevik

/** The outcome of storing a bookmark (SaveResult), under the name the address bar and menu use. */
typealias BookmarkResult = SaveResult

/** The same outcome as the menu's bookmark button reads it. */
typealias AdResult = SaveResult
