package bundle

import android.os.Bundle

/**
 * androidx.core's bundleOf under the name the browser's event logging calls.
 */
object BundleFactory {
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
