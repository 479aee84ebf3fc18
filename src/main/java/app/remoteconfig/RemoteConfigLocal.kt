/*
 * Holds a static composition local that gives composables a RemoteConfigSnapshot; reading it where
 * none was provided throws IllegalStateException.
 */
package app.remoteconfig

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * RemoteConfig数据的CompositionLocal
 */
object RemoteConfigLocal {
  val LocalRemoteConfig: ProvidableCompositionLocal<RemoteConfigSnapshot> = staticCompositionLocalOf {
    error("CompositionLocal LocalRemoteConfig not present")
  }
}
