package billing.ui

import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.pririno.video.downloader.R

/**
 * The price texts of one subscription plan: the store's formatted price, and a summary with the
 * billing period and, when the plan has one, its free trial (e.g. "3 days free, then $9.99 / Year").
 */
class PlanPrice(context: Context, val skuDetails: SkuDetails) {
    val formattedPrice: String = skuDetails.price

    val priceSummary: String = run {
        // Periods are ISO 8601 durations such as P1W, P1M or P1Y.
        val period = when (skuDetails.subscriptionPeriod.lastOrNull()) {
            'W' -> context.getString(R.string.purchase_period_week)
            'Y' -> context.getString(R.string.purchase_period_year)
            else -> context.getString(R.string.purchase_period_month)
        }
        val trial = skuDetails.freeTrialPeriod
        if (trial.isNullOrEmpty()) {
            context.getString(R.string.purchase_price_per_period, formattedPrice, period)
        } else {
            val count = trial.filter { it.isDigit() }.toIntOrNull() ?: 1
            val unit = if (trial.last() == 'W') R.plurals.purchase_trial_weeks else R.plurals.purchase_trial_days
            context.getString(
                R.string.purchase_trial_then_price,
                context.resources.getQuantityString(unit, count, count),
                formattedPrice,
                period
            )
        }
    }
}
