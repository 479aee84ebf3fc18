package app.bundle

import android.os.Bundle

/**
 * androidx.core's bundleOf under the name the download button's event logging calls.
 */
object BundleFactory {
    fun create(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
