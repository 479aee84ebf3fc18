package com.pririno.app.applovin

/**
 * AdActivityHelper under the name the notification-permission code uses.
 */
typealias ActivityUtils = AdActivityHelper
