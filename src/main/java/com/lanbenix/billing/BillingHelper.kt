package com.lanbenix.billing

import com.android.billingclient.api.Purchase

/**
 * The purchases the billing service last reported. getInstance() stays null until the service has
 * answered once; until then callers fall back to the stored premium flag.
 */
class BillingHelper private constructor(private val purchases: List<Purchase>) {

    /** True when a completed (not pending) purchase holds this product. */
    fun isPurchased(productId: String): Boolean =
        purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && productId in it.products }

    companion object {
        @Volatile
        private var instance: BillingHelper? = null

        @JvmStatic
        fun getInstance(): BillingHelper? = instance

        internal fun update(purchases: List<Purchase>) {
            instance = BillingHelper(purchases.toList())
        }
    }
}
