package app.result

/** The app's image store (app.file.ImageFileStore) as the home page's bookmark icons import it. */
typealias ImageFileStore = app.file.ImageFileStore
