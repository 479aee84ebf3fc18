package app.billing.manager

import app.billing.PlayBillingApi

/**
 * Hands the app's Play Billing client to the activity, which starts its connection.
 */
class BillingManager(val playBilling: PlayBillingApi)
