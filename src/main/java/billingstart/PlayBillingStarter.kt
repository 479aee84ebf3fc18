package billingstart

/**
 * The activity's billing starter is the app component's BillingManager.
 */
typealias PlayBillingStarter = app.billing.manager.BillingManager
