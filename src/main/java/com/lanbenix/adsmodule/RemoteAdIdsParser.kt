package com.lanbenix.adsmodule

import org.json.JSONObject

/**
 * Turns the remote ad-id payload into the override slots worth applying, or rejects the whole
 * payload.
 *
 * **Contract:** the payload is all-or-nothing. Any account mismatch rejects the entire payload
 * rather than mixing remote and baked IDs. So the caller hands over the *complete* baked map for
 * validation, and only what comes back wins.
 *
 * A structurally broken slot is different: it is dropped and listed, and everything valid still
 * applies.
 */
internal object RemoteAdIdsParser {

    private const val VERSION_KEY = "version"
    private const val ENABLED_KEY = "enabled"
    private const val PACKAGE_KEY = "package"

    /** Control keys in the root object. Everything else is interpreted as a slot. */
    private val RESERVED_KEYS = setOf(VERSION_KEY, ENABLED_KEY, PACKAGE_KEY)

    /** Dev-build suffixes removed by [stripDebugSuffix]. */
    private val DEBUG_SUFFIXES = listOf(".debug", ".dev", ".staging", ".internal")

    /**
     * Group 1 captures the 16 digits after ca-app-pub-. Either separator is accepted, followed by
     * exactly 10 digits, so app ids and ad units yield a comparable account key.
     */
    private val PUBLISHER_ID_PATTERN = Regex("""^ca-app-pub-(\d{16})[~/]\d{10}$""")

    /**
     * Removes the first matching dev-build suffix from the end of [packageName]; any other name is
     * returned untouched.
     */
    fun stripDebugSuffix(packageName: String): String {
        // The first match in list order wins, and only one suffix is removed: "a.dev.debug"
        // becomes "a.dev".
        val suffix = DEBUG_SUFFIXES.firstOrNull { packageName.endsWith(it) }
        return if (suffix == null) packageName else packageName.removeSuffix(suffix)
    }

    /**
     * @param version the payload's `version`, verbatim.
     * @param error   why the whole payload was rejected; `null` for an applied (possibly partial) payload.
     * @param dropped human-readable reasons for the structurally broken slots that were ignored.
     *                A non-empty list with a null [error] means the payload applied without those slots.
     */
    class ParseResult(
        val values: Map<AdSlot, String>,
        val version: String,
        val error: String?,
        val dropped: List<String>,
    )

    /**
     * @param rawJson the payload text. A malformed payload is rejected as a whole.
     * @param baked   the *complete* baked set. Used to fill in slots the payload omits when
     *                checking that all ad units belong to the app_id's account.
     * @param basePackage the application id to compare with the payload's [PACKAGE_KEY].
     */
    fun parse(
        rawJson: String,
        baked: Map<AdSlot, String>,
        basePackage: String,
    ): ParseResult {
        /**
         * Any parse failure, including array or plain text, rejects before the version is read, so
         * the reported version is empty.
         */
        val json = try {
            JSONObject(rawJson)
        } catch (e: Exception) {
            return errorResult(version = "", error = "not a JSON object")
        }

        val version = json.optString(VERSION_KEY)

        /**
         * A missing key counts as enabled; only an explicit false disables the payload.
         */
        if (!json.optBoolean(ENABLED_KEY, true)) {
            return errorResult(version, "disabled by payload")
        }

        val pkg = json.optString(PACKAGE_KEY)
        /**
         * A missing or empty package applies to any app; otherwise it must equal basePackage
         * exactly.
         */
        if (pkg.isNotEmpty() && pkg != basePackage) {
            return errorResult(version, "payload is for package '$pkg'")
        }

        val overrides = LinkedHashMap<AdSlot, String>()
        val dropped = ArrayList<String>()
        for (key in json.keys()) {
            // Control keys are never treated as slots, even when their values are malformed.
            if (key in RESERVED_KEYS) continue
            val slot = AdSlot.findByKey(key)
            // Numbers, booleans and JSON null become null here. Whitespace-only strings trim to
            // empty and are skipped without being listed.
            val value = (json.opt(key) as? String)?.trim()
            when {
                slot == null -> dropped += "$key (unknown slot)"
                value == null -> dropped += "$key (not a string)"
                value.isEmpty() -> { /* empty: skipped, not a slot to validate */ }
                !isValidAdId(slot, value) -> dropped += "$key (malformed '$value')"
                else -> overrides[slot] = value
            }
        }

        /**
         * This runs after per-slot filtering, so a dropped slot can never cause a rejection.
         */
        val mismatch = findAccountMismatch(overrides, baked)
        if (mismatch != null) {
            // Whole payload rejected — see the class note.
            return errorResult(version, mismatch)
        }

        return ParseResult(overrides, version, error = null, dropped)
    }

    private fun isValidAdId(slot: AdSlot, value: String): Boolean =
        if (slot == AdSlot.APP_ID) AdsConstant.APP_ID_PATTERN.matches(value)
        else AdsConstant.AD_UNIT_PATTERN.matches(value)

    /**
     * Returns why the overrides, completed with baked values, name an ad unit outside the AdMob
     * account of the app_id, or `null` when they all match. The first mismatch found is returned.
     */
    private fun findAccountMismatch(
        overrides: Map<AdSlot, String>,
        baked: Map<AdSlot, String>,
    ): String? {
        // With no overrides the baked ids stay in force, and the payload is never rejected for
        // account reasons.
        if (overrides.isEmpty()) return null

        // The app_id names the account the ad units must live in.
        val payloadHasAppId = AdSlot.APP_ID in overrides
        val referenceAppId = overrides[AdSlot.APP_ID]
            ?: baked[AdSlot.APP_ID].orEmpty()
        // Without a parseable reference app_id, any non-empty override set is rejected, even one
        // holding only ad units.
        val publisher = extractPublisherId(referenceAppId)
            ?: return "no valid app_id to check the ad units against"

        for (slot in AdSlot.entries) {
            if (slot == AdSlot.APP_ID) continue
            val payloadHasSlot = slot in overrides
            // A remote app_id forces every baked ad unit to be rechecked against it. Otherwise
            // only the remote slots are checked.
            if (!payloadHasSlot && !payloadHasAppId) continue // baked slot against the baked app_id
            val value = overrides[slot] ?: baked[slot].orEmpty()
            // Slots absent from both maps have nothing to check.
            if (value.isEmpty()) continue
            // A value PUBLISHER_ID_PATTERN cannot parse yields null, which also counts as a mismatch.
            if (extractPublisherId(value) != publisher) {
                val origin = if (payloadHasSlot) "remote" else "baked"
                return "${slot.key} ($origin $value) is not in the AdMob account of app_id $referenceAppId"
            }
        }
        return null
    }

    private fun extractPublisherId(adId: String): String? =
        PUBLISHER_ID_PATTERN.find(adId)?.groupValues?.get(1)

    private fun errorResult(version: String, error: String) =
        ParseResult(emptyMap(), version, error, emptyList())
}
