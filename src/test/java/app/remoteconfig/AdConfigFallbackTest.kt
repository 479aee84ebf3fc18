/*
 * Checks that the ad unit IDs MainActivity gives the ad SDK come from the remote "ad" JSON where
 * it has a key, and from string resources where it doesn't. The JSON is stored as a Remote Config
 * default before the activity starts, so no fetch is needed. A Robolectric shadow replaces
 * initializeSdk and keeps the listener in a static field. The test runs the main looper until that
 * field is set, then reads four IDs from the listener and from AdManager.
 */
package app.remoteconfig

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.applovin.sdk.AppLovinSdk
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pririno.app.applovin.AdManager
import com.pririno.app.applovin.AppLovinSdkInitializer
import com.pririno.video.downloader.R
import com.pririno.video.downloader.launchMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdConfigFallbackTest.CapturingAppLovinSdk::class], instrumentedPackages = ["com.applovin.sdk"])
class AdConfigFallbackTest {
    /** Keeps the listener MainActivity hands to the ad SDK, which can't start here. */
    @Implements(AppLovinSdk::class)
    class CapturingAppLovinSdk {
        @Implementation
        fun initializeSdk(listener: AppLovinSdk.SdkInitializationListener) {
            // The cast throws ClassCastException if the app passes any other listener type, so the
            // test only works while MainActivity hands over an AppLovinSdkInitializer.
            initializer = listener as AppLovinSdkInitializer
        }

        companion object {
            /**
             * Kept in a companion object because the test body has no handle on the shadow
             * instance that Robolectric creates.
             */
            var initializer: AppLovinSdkInitializer? = null
        }
    }

    @Test
    fun eachKeyMissingFromTheRemoteAdJsonFallsBackToItsBundledId() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Only inter and nativeInPage are given, so the app-open and native banner IDs checked
        // below must fall back to R.string values.
        val ad = """{"inter":"remote-inter","nativeInPage":"remote-page"}"""
        val stored = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("ad" to ad))
        // setDefaultsAsync returns a Task; the busy wait makes sure the default is stored before
        // MainActivity reads the config.
        while (!stored.isComplete) Thread.sleep(10)
        launchMainActivity().use {
            // Up to 500 rounds of draining the main looper and sleeping 10 ms, about 5 seconds; if
            // the listener never arrives, the !! below throws.
            repeat(500) {
                if (CapturingAppLovinSdk.initializer == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            }
            val initializer = CapturingAppLovinSdk.initializer!!
            assertEquals("remote-inter", initializer.interstitialAdID)
            assertEquals("remote-page", AdManager.nativeRectangleAdID)
            assertEquals(context.getString(R.string.ad_app_open), initializer.appOpenAdID)
            assertEquals(context.getString(R.string.ad_native_infeed), initializer.nativeBannerAdID)
        }
    }
}
