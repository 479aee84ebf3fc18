package app.evredor

import android.content.Context
import android.content.Intent
import androidx.core.util.Consumer
import com.pririno.app.applovin.AdActivityHelper

/**
 * Hands an intent that reaches the running activity (a shared or opened link) to the activity, so
 * the next resume reads it as it reads the starting intent.
 */
class NewIntentListener(private val context: Context) : Consumer<Intent> {
    override fun accept(value: Intent) {
        AdActivityHelper.findActivity(context)?.intent = value
    }
}
