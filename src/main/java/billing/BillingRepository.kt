package billing

/**
 * The activity's billing repository is the app component's app.billing.data.BillingRepository.
 */
typealias BillingRepository = app.billing.data.BillingRepository
