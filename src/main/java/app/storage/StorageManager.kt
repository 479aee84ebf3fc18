package app.storage

/**
 * The service the app component builds from (Context, CoroutineScope) is firebase.FirebaseService.
 */
typealias StorageManager = firebase.FirebaseService
