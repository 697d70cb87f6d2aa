package com.lanbenix.billing.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

object BillingClientHelper {

    /** The result of one purchase flow, given with BillingManager.PurchaseConfig. */
    interface PurchaseCallback {

        /** The flow could not start because the service is not connected. */
        fun onDisconnected()

        fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
    }
}
