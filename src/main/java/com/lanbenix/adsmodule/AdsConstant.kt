/*
 * Resolves the ad unit and app ids the module uses, choosing per slot between a test id, a live
 * override from AdIdOverrides and the id baked into a string resource. Each typed getter maps its
 * enum constant to an AdSlot and a test id and goes through resolveId, which also warns when an id
 * is read before CentralRemoteConfig has applied remote ids. collectRegistry runs the same
 * resolution over every slot, records ids, sources and problems, checks the app id against the
 * manifest, and logs the findings.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

object AdsConstant {

    private const val LOG_TAG = "AdsConstant"

    /**
     * When true, getters that pass a test id return it instead of the live id, unless
     * AdsUtils.testMode is set; it also turns on the detailed id table in logDiagnostics.
     */
    @JvmField
    var isTestMode = false

    private const val TEST_BANNER_ID = "ca-app-pub-3940256099942544/9214589741"
    private const val TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    private const val TEST_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"
    private const val TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"
    private const val TEST_APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921"

    private const val APP_ID_META_KEY = "com.google.android.gms.ads.APPLICATION_ID"

    // Device ids for which AdMob serves test ads.
    val TEST_DEVICE_IDS: List<String> = listOf(
        "22E705AA5D6434249E29436A89A44488",
        "1623914463AC7D698A10B3333F6BEA65",
        "CD6CF264B4A13929410F3DEEE5AB4619",
        "1F6B279531F3CC4A10D4A0DF01F81864"
    )
    /**
     * Ad unit ids are the prefix, 16 digits, a slash and 10 digits; app ids below differ only in
     * using a tilde instead of the slash.
     */
    val AD_UNIT_PATTERN = Regex("^ca-app-pub-\\d{16}/\\d{10}$")
    val APP_ID_PATTERN = Regex("^ca-app-pub-\\d{16}~\\d{10}$")

    enum class BannerId {
        BANNER_ADMOB,
        COLLAPSIBLE_BANNER_ADMOB
    }

    enum class InterstitialId {
        FULL_ADMOB,
        FULL_ADMOB_SPLASH
    }

    enum class NativeId {
        NATIVE_ADMOB,
        NATIVE_EXIT,
        SMALL_NATIVE_ADMOB
    }

    enum class AppOpenId {
        OPEN_ADMOB,
    }

    /**
     * Where an ad id came from, for diagnostics.
     */
    enum class IdSource {
        TEST, OVERRIDE, BAKED, FALLBACK, EMPTY
    }

    /**
     * Filled by collectRegistry; the per-slot maps keep AdSlot.entries order because they are
     * populated in that loop.
     */
    class AdIdRegistry {
        val idsByUnit = LinkedHashMap<AdSlot, String>()
        val sourceByUnit = LinkedHashMap<AdSlot, IdSource>()
        /**
         * Missing ids only disable their format, so they do not count against isUsable; malformed
         * ids and an app id mismatch do.
         */
        val missingUnits = mutableListOf<AdSlot>()
        val malformedUnits = mutableListOf<AdSlot>()
        var registryAppId = ""
        var localAppId = ""
        var manifestAppId = ""
        var isConsistent = true

        val isUsable: Boolean get() = malformedUnits.isEmpty() && isConsistent
    }

    @JvmStatic
    fun getAppId(context: Context): String =
        resolveId(context, AdSlot.APP_ID)

    /**
     * The when is exhaustive over the enum, so each new BannerId constant needs its own branch
     * with a slot and test id.
     */
    @JvmStatic
    fun getBannerId(context: Context, id: BannerId): String =
        when (id) {
            BannerId.BANNER_ADMOB ->
                resolveId(context, AdSlot.BANNER, TEST_BANNER_ID)
            BannerId.COLLAPSIBLE_BANNER_ADMOB ->
                resolveId(context, AdSlot.COLLAPSIBLE_BANNER, TEST_BANNER_ID)
        }

    @JvmStatic
    fun getInterstitialId(context: Context, id: InterstitialId): String =
        when (id) {
            InterstitialId.FULL_ADMOB ->
                resolveId(context, AdSlot.INTERSTITIAL, TEST_INTERSTITIAL_ID)
            InterstitialId.FULL_ADMOB_SPLASH ->
                resolveId(context, AdSlot.INTERSTITIAL_SPLASH, TEST_INTERSTITIAL_ID)
        }

    @JvmStatic
    fun getNativeId(context: Context, id: NativeId): String =
        when (id) {
            NativeId.NATIVE_ADMOB ->
                resolveId(context, AdSlot.NATIVE, TEST_NATIVE_ID)
            NativeId.NATIVE_EXIT ->
                resolveId(context, AdSlot.NATIVE_EXIT, TEST_NATIVE_ID)
            NativeId.SMALL_NATIVE_ADMOB ->
                resolveId(context, AdSlot.SMALL_NATIVE, TEST_NATIVE_ID)
        }

    @JvmStatic
    fun getAppOpenId(context: Context, id: AppOpenId): String =
        when (id) {
            AppOpenId.OPEN_ADMOB ->
                resolveId(context, AdSlot.APP_OPEN, TEST_APP_OPEN_ID)
        }

    @JvmStatic
    fun getRewardedId(context: Context): String =
        resolveId(context, AdSlot.REWARDED, TEST_REWARDED_ID)

    /** The baked id from the slot's string resource, or empty if it can't be read. */
    fun getBakedId(context: Context, slot: AdSlot): String =
        try {
            context.getString(slot.configId)
        } catch (e: Exception) {
            ""
        }

    /** Resolves a slot's id: the test id in test mode, else the live override, else the baked id. */
    private fun resolveId(
        context: Context,
        slot: AdSlot,
        testId: String? = null
    ): String {
        // The warning comes before any return, so test-mode and override reads are reported too
        // while remote ids are still pending.
        warnIfReadEarly(slot)
        // The test id applies only when a testId is passed, AdsConstant.isTestMode is set and
        // AdsUtils.testMode is not; APP_ID never gets one.
        if (testId != null && isTestMode && !AdsUtils.testMode) return testId
        // An override wins over the baked resource; with no override the resource is used, and an
        // unreadable resource gives an empty id.
        AdIdOverrides.getOverride(slot)?.let { return it }
        return getBakedId(context, slot)
    }

    /**
     * add returns true only on the first insert of a slot, so each slot warns at most once for the
     * life of the process, even across threads.
     */
    private val warnedUnits = ConcurrentHashMap.newKeySet<AdSlot>()

    /**
     * Warns once per slot when its id is read before remote ad ids were applied, since it then
     * resolves to the baked id.
     */
    private fun warnIfReadEarly(slot: AdSlot) {
        if (CentralRemoteConfig.isPendingApply && warnedUnits.add(slot)) {
            // The Throwable is logged only for its stack trace, which points at the code that read
            // the id too early.
            Log.w(
                LOG_TAG,
                "'${slot.key}' read before remote ad ids were applied - it resolves to the baked id. " +
                    "Read ad ids after AdsUtils.isInitialized.",
                Throwable("call site")
            )
        }
    }

    /**
     * Checks run in order: an empty value is EMPTY, then a present override is OVERRIDE, then a
     * non-empty resource is BAKED, else FALLBACK; a resource read that throws also gives EMPTY.
     */
    private fun sourceOf(context: Context, slot: AdSlot, value: String): IdSource = when {
        value.isEmpty() -> IdSource.EMPTY
        AdIdOverrides.getOverride(slot) != null -> IdSource.OVERRIDE
        else -> try {
            if (context.getString(slot.configId).isNotEmpty()) IdSource.BAKED else IdSource.FALLBACK
        } catch (e: Exception) {
            IdSource.EMPTY
        }
    }

    /**
     * Resolves every slot's id and source, flags missing and malformed ids and an app id that differs
     * from the one declared in the manifest, and logs the result.
     */
    @JvmStatic
    internal fun collectRegistry(context: Context): AdIdRegistry {
        val registry = AdIdRegistry()
        // Both reads share one try block, so if the first throws, localAppId is left empty as
        // well.
        try {
            registry.registryAppId = context.getString(R.string.admob_app_id)
            registry.localAppId = context.getString(R.string.adsmodule_admob_app_id)
        } catch (e: Exception) {
        }
        for (slot in AdSlot.entries) {
            // No test id is passed, so even in test mode the registry records the override or
            // baked id rather than a test id.
            val id = resolveId(context, slot)
            registry.idsByUnit[slot] = id
            registry.sourceByUnit[slot] = sourceOf(context, slot, id)
            when {
                id.isEmpty() -> registry.missingUnits.add(slot)
                // APP_ID is exempt because its tilde form would never match the ad unit pattern;
                // an empty id lands only in missingUnits, never also in malformedUnits.
                slot != AdSlot.APP_ID && !id.matches(AD_UNIT_PATTERN) -> registry.malformedUnits.add(slot)
            }
        }
        registry.manifestAppId = try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                ?.getString(APP_ID_META_KEY)
                .orEmpty()
        } catch (e: Exception) {
            ""
        }

        val resolvedAppId = registry.idsByUnit[AdSlot.APP_ID].orEmpty()
        // A mismatch is flagged only when both ids are known and differ; for example, a resolved
        // id with an empty manifest value still counts as consistent.
        registry.isConsistent = resolvedAppId.isEmpty() ||
            registry.manifestAppId.isEmpty() ||
            resolvedAppId == registry.manifestAppId

        logDiagnostics(registry)
        return registry
    }

    private fun logDiagnostics(registry: AdIdRegistry) {
        if (!registry.isConsistent) {
            Log.e(
                LOG_TAG,
                "AdMob app id mismatch: registry says '${registry.idsByUnit[AdSlot.APP_ID]}' but " +
                    "the manifest declares '${registry.manifestAppId}'. Ads will bill to the account in the manifest."
            )
        }
        for (slot in registry.malformedUnits) {
            Log.e(LOG_TAG, "Ad id for '${slot.key}' is malformed: '${registry.idsByUnit[slot]}'")
        }
        for (slot in registry.missingUnits) {
            // A missing app id is logged as an error, while any other missing slot is only a
            // warning because that format is simply turned off.
            if (slot == AdSlot.APP_ID) {
                Log.e(
                    LOG_TAG,
                    "No app_id - this module cannot initialize the SDK without it. " +
                        "Declare <string name=\"adsmodule_admob_app_id\"> or adopt the ads-ids plugin."
                )
            } else {
                Log.w(LOG_TAG, "No ad id for '${slot.key}' - that format is disabled.")
            }
        }
        // The per-slot table and the shared-unit report are written only in test mode.
        if (isTestMode) {
            Log.d(LOG_TAG, "Ad ids (registry=${registry.registryAppId.orDash()}, app=${registry.localAppId.orDash()}):")
            AdSlot.entries.forEach { slot ->
                Log.d(
                    LOG_TAG,
                    "  ${slot.key.padEnd(20)}${registry.sourceByUnit[slot].toString().padEnd(10)}" +
                        registry.idsByUnit[slot].orEmpty().orDash()
                )
            }
            logSharedUnits(registry)
        }
    }

    /**
     * Logs each ad id that is used by more than one slot.
     */
    private fun logSharedUnits(registry: AdIdRegistry) {
        // Groups slot keys by id, ignoring APP_ID and empty ids; for example, two slots resolving
        // to the same id produce one line joining both keys with ' + '.
        registry.idsByUnit.entries
            .filter { it.key != AdSlot.APP_ID && it.value.isNotEmpty() }
            .groupBy({ it.value }, { it.key.key })
            .filterValues { it.size > 1 }
            .forEach { (id, slots) ->
                Log.d(LOG_TAG, "  shared unit: ${slots.joinToString(" + ")} -> $id")
            }
    }

    /**
     * Shows an empty value as a dash so blanks stay visible in the log table.
     */
    private fun String.orDash() = this.ifEmpty { "-" }

}
