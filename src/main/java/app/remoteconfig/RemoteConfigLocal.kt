package app.remoteconfig

import k0.h0_2
import k0.y_2

/**
 * RemoteConfig数据的CompositionLocal
 */
object RemoteConfigLocal {
  /**
   * The lambda throws IllegalStateException with this message whenever it is invoked.
   */
  val LocalRemoteConfig: h0_2<RemoteConfigSnapshot?> = y_2.c {
    error("CompositionLocal LocalRemoteConfig not present")
  }
}
