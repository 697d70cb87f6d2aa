package com.lanbenix.billing

import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.billing.formatPrice

/**
 * Records which products the billing service answered with, and at what price.
 */
object BillingAnalytics {

    private const val TAG = "BillingAnalytics"

    fun onProductDetailsLoaded(productDetailsMap: Map<String, ProductDetails>?) {
        if (productDetailsMap.isNullOrEmpty()) {
            Log.i(TAG, "product details: none loaded")
            return
        }
        for ((id, details) in productDetailsMap) {
            Log.i(TAG, "product details: $id (${details.productType}) ${formatPrice(details)}")
        }
    }

    /** Same record as onProductDetailsLoaded. */
    fun track(productDetailsMap: Map<String, ProductDetails>) {
        onProductDetailsLoaded(productDetailsMap)
    }
}
