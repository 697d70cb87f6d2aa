package com.lanbenix.adsmodule

/**
 * Subscription state as the host app reports it. Ads themselves are switched off through
 * [AdsConstant.isTestMode].
 */
object AdsConfig {
    @JvmField
    var adsDisabled = false

    var isSubscribed = false
}
