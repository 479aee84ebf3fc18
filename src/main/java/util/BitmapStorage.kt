package util

/** The tab thumbnail store as the tabs screen imports it. */
typealias BitmapStorage = app.file.ImageFileStore
