package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide product details: every billing.BillingManager puts here what its queries answer,
 * so screens without a billing connection of their own can read a product by id. A product that
 * has not been loaded reads as null.
 */
class BillingManager private constructor() {

    private val productDetails = ConcurrentHashMap<String, ProductDetails>()

    fun getProductDetails(productId: String): ProductDetails? = productDetails[productId]

    internal fun putProductDetails(details: Collection<ProductDetails>) {
        details.forEach { productDetails[it.productId] = it }
    }

    companion object {
        private val instance = BillingManager()

        @JvmStatic
        fun getInstance(): BillingManager = instance
    }
}
