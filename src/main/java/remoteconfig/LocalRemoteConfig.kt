package remoteconfig

import androidx.compose.runtime.ProvidableCompositionLocal
import app.remoteconfig.RemoteConfigLocal
import app.remoteconfig.RemoteConfigSnapshot

/**
 * The same CompositionLocal as RemoteConfigLocal.LocalRemoteConfig.
 */
val LocalRemoteConfig: ProvidableCompositionLocal<RemoteConfigSnapshot>
  get() = RemoteConfigLocal.LocalRemoteConfig
