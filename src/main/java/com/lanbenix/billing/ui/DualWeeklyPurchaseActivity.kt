package com.lanbenix.billing.ui

/**
 * The two-weekly-plans paywall of the billing module. This app sells through its own paywall and
 * only queries and checks these products.
 */
class DualWeeklyPurchaseActivity {

    companion object {
        fun getProductIds(): List<String> = listOf("dual_weekly_a_2026", "dual_weekly_b_2026")
    }
}
