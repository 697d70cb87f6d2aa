package com.lanbenix.adsmodule

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log

object MarketUtils {
    /**
     * This is used when the country matches no tier. With no country at all it is only reported
     * and never applied.
     */
    const val DEFAULT_DELAY_MS = 20_000L
    private const val TIER_TOP_DELAY_MS = 30_000L
    private const val TIER_HIGH_DELAY_MS = 25_000L
    private const val TIER_MID_DELAY_MS = 20_000L
    private const val TIER_LOW_DELAY_MS = 15_000L
    private const val TIER_LOWEST_DELAY_MS = 10_000L

    /**
     * Remote-config value for the cooldown between interstitial ads (`time_show_full_ms`).
     * `0` means "not set" and keeps the country-tier default.
     *
     * It wins over the country tiers.
     */
    @Volatile
    private var remoteTimeShowFullMs: Long = 0L

    // Anything under 5s is treated as not set:
    //   1..4999 → ignored, keeps the country-tier default (0 does the same; this only logs)
    //   < min   → 0  ("not set", keeps the tier default) — includes ANY negative value
    //   else    → value (ms)
    private const val MIN_TIME_SHOW_FULL_MS = 5_000L

    /**
     * Stores the remote cooldown and, when it is set, applies it to [InterstitialAdManager] at once.
     */
    fun setRemoteTimeShowFull(value: Long) {
        // Only values from 1 to 4999 are logged; zero and negatives reset silently.
        if (value in 1 until MIN_TIME_SHOW_FULL_MS) {
            Log.w("MarketUtils", "Ignoring time_show_full_ms=$value, below $MIN_TIME_SHOW_FULL_MS")
        }
        // For example, 3000 becomes 0, -1 becomes 0, and 5000 stays 5000.
        remoteTimeShowFullMs = if (value < MIN_TIME_SHOW_FULL_MS) 0L else value
        // A reset to 0 leaves the current cooldown as it is; it only stops overriding later tier
        // lookups.
        if (remoteTimeShowFullMs > 0L) {
            InterstitialAdManager.instanceProvider.getInstance().setCooldownMillis(remoteTimeShowFullMs)
        }
    }

    /**
     * Sets [InterstitialAdManager]'s cooldown from the country tier (or the remote value, which wins)
     * and reports the country and the delay to [logEventCallback].
     *
     * With no known country the cooldown is left alone and [logEventCallback] gets
     * `("N/A", delayMs)`.
     */
    fun resolveShowTime(context: Context, logEventCallback: (String, Long) -> Unit) {
        val countryCode = getCountryCode(context)
        if (countryCode != null) {
            // The code is uppercased to match the uppercase lists. Both two- and three-letter
            // forms are looked up.
            val code = countryCode.uppercase()
            // Tiers are tested top to bottom, so a code listed in two tiers gets the first tier's
            // delay.
            val delayMs = when {
                code in TOP_TIER_ALPHA2 || code in TOP_TIER_ALPHA3 -> TIER_TOP_DELAY_MS
                code in HIGH_TIER_ALPHA2 || code in HIGH_TIER_ALPHA3 -> TIER_HIGH_DELAY_MS
                code in MID_TIER_ALPHA2 || code in MID_TIER_ALPHA3 -> TIER_MID_DELAY_MS
                code in LOW_TIER_ALPHA2 || code in LOW_TIER_ALPHA3 -> TIER_LOW_DELAY_MS
                code in LOWEST_TIER_ALPHA2 || code in LOWEST_TIER_ALPHA3 -> TIER_LOWEST_DELAY_MS
                else -> DEFAULT_DELAY_MS
            }
            // For example, a lowest-tier country gives 10000, but a remote value of 8000 makes it
            // 8000.
            val finalDelayMs = remoteTimeShowFullMs.takeIf { it > 0L } ?: delayMs
            InterstitialAdManager.instanceProvider.getInstance().setCooldownMillis(finalDelayMs)
            logEventCallback(code, finalDelayMs)
        } else {
            // The reported delay is not applied here, so the cooldown keeps whatever value was set
            // earlier.
            logEventCallback("N/A", remoteTimeShowFullMs.takeIf { it > 0L } ?: DEFAULT_DELAY_MS)
        }
    }

    private fun getCountryCode(context: Context): String? {
        // The network country is preferred, and the locale's region is the fallback.
        val countryCode = getCountryCodeFromTelephonyManager(context)
        return countryCode ?: getCountryCodeFromConfiguration(context)
    }

    private fun getCountryCodeFromConfiguration(context: Context): String? = try {
        // A locale without a region gives an empty string, not null. That reaches the tier lookup,
        // gets DEFAULT_DELAY_MS and is reported as "".
        context.resources.configuration.locales[0].country
    } catch (e: Exception) {
        null
    }

    /**
     * An empty ISO value becomes null so the locale fallback is tried. A missing service or any
     * exception also falls back.
     */
    private fun getCountryCodeFromTelephonyManager(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .networkCountryIso
            .takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }

    /**
     * Membership checks scan these lists linearly; the order within one tier has no effect.
     */
    private val TOP_TIER_ALPHA2 = listOf(
        // T1 (DevTier-1: USA, CAN, UK, ...)
        "CH", // Thuỵ Sỹ
        "US", "AU", "NZ", "CA", "GG",
        "KR", "MC", "NO", "AT", "BE",
        "SE", "JP", "VI", "IE", "DK",
        "AI", "LU", "FI", "GB", "DE",
        "NL", "FR"
    )

    private val TOP_TIER_ALPHA3 = listOf(
        // T1 (DevTier-1: USA, CAN, UK, ...)
        "CHE", // Thuỵ Sỹ
        "USA", "AUS", "NZL", "CAN", "GGY",
        "KOR", "MCO", "NOR", "AUT", "BEL",
        "SWE", "JPN", "VIR", "IRL", "DNK",
        "AIA", "LUX", "FIN", "GBR", "DEU",
        "NLD", "FRA"
    )

    private val HIGH_TIER_ALPHA2 = listOf(
        // T2 (Tier-2: các nước phát triển/khá, thu nhập cao)
        "IS", "KW", "IL", "EE", "HK",
        "SK", "CZ", "MO", "LI", "AE",
        "ZA", "SA", "NG", "PR", "MP",
        "NU", "SG", "SI", "BM", "GU",
        "ES", "KE", "FM", "DM", "YT",
        "PT", "TW", "HU", "NC", "QA",
        "RO", "NA", "CI", "KY", "MT",
        "TH", "BH", "TC", "VU", "LT",
        "LV", "IT", "AG", "MZ", "BS",
        "GH", "MH", "NR", "PL", "TZ",
        "CU", "CL", "BW", "MX"
    )

    private val HIGH_TIER_ALPHA3 = listOf(
        // T2 (Tier-2: các nước phát triển/khá, thu nhập cao)
        "ISL", "KWT", "ISR", "EST", "HKG",
        "SVK", "CZE", "MAC", "LIE", "ARE",
        "ZAF", "SAU", "NGA", "PRI", "MNP",
        "NIU", "SGP", "SVN", "BMU", "GUM",
        "ESP", "KEN", "FSM", "DMA", "MYT",
        "PRT", "TWN", "HUN", "NCL", "QAT",
        "ROU", "NAM", "CIV", "CYM", "MLT",
        "THA", "BHR", "TCA", "VUT", "LTU",
        "LVA", "ITA", "ATG", "MOZ", "BHS",
        "GHA", "MHL", "NRU", "POL", "TZA",
        "CUB", "CHL", "BWA", "MEX"
    )

    private val MID_TIER_ALPHA2 = listOf(
        // T3 (Tier-3: trung bình-cao, chi trả ổn định hơn)
        "CY", "GP", "MQ", "PW", "GR",
        "AW", "BG", "GN", "JE", "RE",
        "ZM", "AO", "PH", "BR", "GW",
        "BB", "HR", "UG", "MD", "MY",
        "OM", "SX", "CG", "GF", "AD",
        "CR", "SD", "RS", "PF", "ST",
        "MW", "CF", "CN", "LR", "LC",
        "FO", "PA", "GI", "JM", "KZ",
        "GL", "ML", "ID", "MA", "CW",
        "PG", "CM", "GD", "KN", "PE",
        "EG", "VC", "BF", "DO", "TO",
        "AS", "MF", "KI", "WS", "BN",
        "TT", "BY", "FJ", "BL", "KM",
        "RW", "BZ", "MU", "IO", "MS",
        "CD", "UA", "VN", "GE", "ME",
        "SL", "SS", "ZW", "SN"
    )

    private val MID_TIER_ALPHA3 = listOf(
        // T3 (Tier-3: trung bình-cao, chi trả ổn định hơn)
        "CYP", "GLP", "MTQ", "PLW", "GRC",
        "ABW", "BGR", "GIN", "JEY", "REU",
        "ZMB", "AGO", "PHL", "BRA", "GNB",
        "BRB", "HRV", "UGA", "MDA", "MYS",
        "OMN", "SXM", "COG", "GUF", "AND",
        "CRI", "SDN", "SRB", "PYF", "STP",
        "MWI", "CAF", "CHN", "LBR", "LCA",
        "FRO", "PAN", "GIB", "JAM", "KAZ",
        "GRL", "MLI", "IDN", "MAR", "CUW",
        "PNG", "CMR", "GRD", "KNA", "PER",
        "EGY", "VCT", "BFA", "DOM", "TON",
        "ASM", "MAF", "KIR", "WSM", "BRN",
        "TTO", "BLR", "FJI", "BLM", "COM",
        "RWA", "BLZ", "MUS", "IOT", "MSR",
        "COD", "UKR", "VNM", "GEO", "MNE",
        "SLE", "SSD", "ZWE", "SEN"
    )

    private val LOW_TIER_ALPHA2 = listOf(
        // T4 (Tier-4: trung bình, dùng ~15s)
        "SB", "CK", "GQ", "GY", "UY",
        "NI", "SO", "GT", "SC", "VG",
        "ET", "HN", "HT", "GM", "LS",
        "MG", "TN", "IM", "MK", "BI",
        "PS", "AL", "KH", "SZ", "AR",
        "TG", "KG", "TD", "MM", "SV",
        "AM", "CO", "DJ", "GA", "UZ",
        "XK", "CV", "TJ", "BA", "PY",
        "BJ", "EC", "JO", "LA", "LB",
        "LY", "NE", "TR", "TV", "AZ",
        "IQ", "SR", "EH", "YE", "MN"
    )

    private val LOW_TIER_ALPHA3 = listOf(
        // T4 (Tier-4: trung bình, dùng ~15s)
        "SLB", "COK", "GNQ", "GUY", "URY",
        "NIC", "SOM", "GTM", "SYC", "VGB",
        "ETH", "HND", "HTI", "GMB", "LSO",
        "MDG", "TUN", "IMN", "MKD", "BDI",
        "PSE", "ALB", "KHM", "SWZ", "ARG",
        "TGO", "KGZ", "TCD", "MMR", "SLV",
        "ARM", "COL", "DJI", "GAB", "UZB",
        "XKX", "CPV", "TJK", "BIH", "PRY",
        "BEN", "ECU", "JOR", "LAO", "LBN",
        "LBY", "NER", "TUR", "TUV", "AZE",
        "IRQ", "SUR", "ESH", "YEM", "MNG"
    )

    private val LOWEST_TIER_ALPHA2 = listOf(
        // T5 (Tier-5: thấp, chi trả hạn chế → 10s)
        "DZ", "IN", "MR", "MV", "VE",
        "BO", "SJ", "SM", "BT", "NP",
        "TL", "TM", "AF", "WF", "PK",
        "BD", "LK", "SY", "FK", "IR",
        "ER", "NF", "PM", "SH"
    )

    private val LOWEST_TIER_ALPHA3 = listOf(
        // T5 (Tier-5: thấp, chi trả hạn chế → 10s)
        "DZA", "IND", "MRT", "MDV", "VEN",
        "BOL", "SJM", "SMR", "BTN", "NPL",
        "TLS", "TKM", "AFG", "WLF", "PAK",
        "BGD", "LKA", "SYR", "FLK", "IRN",
        "ERI", "NFK", "SPM", "SHN"
    )
}
