package app.remoteconfig

/**
 * The remote config provider that the app component builds is remoteconfig.RemoteConfigApi.
 */
typealias RemoteConfigProvider = remoteconfig.RemoteConfigApi
