package app.util

/** The app's image store (app.file.ImageFileStore) as the favicon and share tasks import it. */
typealias ImageFileStore = app.file.ImageFileStore
