package com.lanbenix.adsmodule

/**
 * Enum mapping placement keys to their string resource IDs.
 *
 * Each constant holds the [key] and the [configId] pointing to the
 * corresponding string resource.
 */
enum class AdSlot(
    @JvmField val key: String,
    @JvmField val configId: Int
) {
    /**
     * The key is the lookup string for findByKey, and configId is the string resource that holds
     * this slot's configured value.
     */
    INTERSTITIAL("interstitial", R.string.ads_interstitial),
    INTERSTITIAL_SPLASH("interstitial_splash", R.string.ads_interstitial_splash),
    BANNER("banner", R.string.ads_banner),
    COLLAPSIBLE_BANNER("collapsible_banner", R.string.ads_collapsible_banner),
    NATIVE("native", R.string.ads_native),
    SMALL_NATIVE("small_native", R.string.ads_small_native),
    NATIVE_EXIT("native_exit", R.string.ads_native_exit),
    REWARDED("rewarded", R.string.ads_rewarded),
    APP_OPEN("app_open", R.string.ads_app_open),
    APP_ID("app_id", R.string.ads_app_id);

    companion object {
        /**
         * Resolve an [AdSlot] value from a key string.
         *
         * @param key the slot key (e.g. "interstitial", "native_exit")
         * @return the matching [AdSlot] value, or `null` when no key matches.
         */
        @JvmStatic
        fun findByKey(key: String): AdSlot? = entries.find { it.key == key }
    }
}
