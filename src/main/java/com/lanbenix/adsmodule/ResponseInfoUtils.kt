package com.lanbenix.adsmodule

import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/**
 * Build a short string describing where the ad came from: the loaded ad
 * source name, the `mediation_group_name` response extra and the response id.
 * Returns `"source=?"` when reading the response info throws.
 */
fun ResponseInfo.describe(): String {
    return try {
        // A null source shows as "source=null". Any exception while reading the fields gives the
        // fixed fallback string.
        val source: AdSourceResponseInfo? = loadedAdSourceResponseInfo
        "source=${source?.name}, group=${responseExtras.getString("mediation_group_name")}, response=$responseId"
    } catch (e: Exception) {
        "source=?"
    }
}
