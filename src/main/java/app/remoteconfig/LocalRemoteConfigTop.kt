package app.remoteconfig

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * RemoteConfigLocal.LocalRemoteConfig as the browser screens import it from app.remoteconfig.
 */
val LocalRemoteConfig: ProvidableCompositionLocal<RemoteConfigSnapshot>
    get() = RemoteConfigLocal.LocalRemoteConfig
