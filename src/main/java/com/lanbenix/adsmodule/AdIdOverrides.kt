/*
 * Holds a process-wide table of ad unit ID overrides per AdSlot. applyOverrides replaces the whole
 * table, and getOverride reads from it. The source and version are written in separate volatile
 * steps, so a concurrent reader may briefly pair a new map with the old source.
 */
package com.lanbenix.adsmodule

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AdIdOverrides {

    enum class Source { NONE, REMOTE_CONFIG, MANUAL }

    private const val TAG = "AdIdOverrides"

    @Volatile
    private var overrides: Map<AdSlot, String> = emptyMap()

    @Volatile
    private var source: Source = Source.NONE

    @Volatile
    private var registryVersion: String = ""

    @JvmStatic
    @JvmOverloads
    fun applyOverrides(values: Map<AdSlot, String>, source: Source, version: String = "") {
        val filtered = LinkedHashMap<AdSlot, String>()
        for ((slot, id) in values) if (id.isNotEmpty()) filtered[slot] = id
        // Publishing a freshly built map means readers never observe a half-filled table.
        overrides = filtered
        // If every ID was empty (for example, one slot mapped to an empty ID), nothing remains, so
        // the source becomes NONE whatever the caller passed.
        this.source = if (filtered.isEmpty()) Source.NONE else source
        registryVersion = version
    }

    @JvmStatic
    fun reset() = applyOverrides(emptyMap(), Source.NONE, "")

    @JvmStatic
    fun getOverride(slot: AdSlot): String? = overrides[slot]?.takeIf { it.isNotEmpty() }

    fun getSource(): Source = source

    // Phiên bản registry đã áp dụng gần nhất, "" nếu chưa có
    fun getRegistryVersion(): String = registryVersion
}
