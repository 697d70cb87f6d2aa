package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * What a screen hears from its BillingManager, and which products it asks it to load.
 */
interface BillingListener {

    /** The service is connected and the user's purchases have been read. */
    fun onBillingSetupFinished()

    fun onBillingServiceDisconnected()

    /** A connection attempt has begun. */
    fun onBillingStarted()

    /** A purchase flow has ended, whatever its result. */
    fun onPurchaseFlowFinished()

    /** A purchase flow ended with these purchases. */
    fun onPurchasesUpdated(purchases: List<Purchase>)

    /** A purchase could not be started or ended in an error (not when the user cancels). */
    fun onPurchaseError(responseCode: Int, message: String)

    fun getSubscriptionProductIds(): List<String>

    fun getInAppProductIds(): List<String>
}
