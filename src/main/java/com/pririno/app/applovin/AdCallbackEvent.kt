/*
 * Enumerates callback events an ad unit can meet, from setup to failures.
 */
package com.pririno.app.applovin

enum class AdCallbackEvent {
    Init,
    ShowNoReady,
    OnHidden,
    OnLoaded,
    OnExpired,
    OnLoadFailed,
    OnDisplayFailed
}
