package com.lanbenix.adsmodule

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Central preload orchestrator.
 *
 * Owns the preload lifecycle for the AdMob formats (interstitial, splash
 * interstitial, native, small native, rewarded, app open):
 *
 * - `startInterstitial` / `startNative` / `startRewarded` / `startSmallNative` /
 *   `startSplashInterstitial` / `startAppOpen` are the *only* places the
 *   underlying SDK preloaders are started. They are idempotent per ad unit id.
 * - `preloadInterstitial` / `preloadNative` / `preloadRewarded` / `preloadSmallNative` /
 *   `preloadSplashInterstitial` / `preloadAppOpen` resolve the ad unit id from
 *   [AdsConstant], check [AdsUtils.canLoadAds] and queue the matching `start*`
 *   method.
 *
 * ## Subscriber-aware lifecycle
 *
 * Each preload entry point except app open registers a result callback under
 * an owner tag via [addSubscriber]. When the last subscriber of an ad unit is
 * removed, [removeSubscriber] destroys its preloader.
 *
 * ## SDK readiness gate
 *
 * Every preload entry point queues the task until the SDK is marked ready via
 * [markSdkReady]; the queue is flushed by [drainPendingTasks].
 *
 * ## Per-format buffer size
 *
 * The `preload_buffer_size` global is the fallback default; per-format keys
 * (e.g. `preload_buffer_size_interstitial`) override it. Values above
 * [MAX_BUFFER_SIZE] are logged at warn level and capped. Buffer size `0`
 * (or negative) means "use the fallback".
 */
public object AdManager {

    private const val TAG: String = "AdPreloadManager"
    private const val DEFAULT_BUFFER_SIZE: Int = 1
    private const val MAX_BUFFER_SIZE: Int = 5

    /** Formats with tunable buffer sizes. */
    public enum class AdFormat(public val slug: String) {
        INTERSTITIAL("interstitial"),
        NATIVE("native"),
        SMALL_NATIVE("small_native"),
        APP_OPEN("app_open"),
        REWARDED("rewarded")
    }

    // --- SDK readiness queue --------------------------------------------------

    @Volatile
    private var sdkReady: Boolean = false

    /**
     * Ad unit ids that have a preloader currently started.
     */
    private val activeAdUnits: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Per-ad-unit subscriber registry, keyed by owner tag. When the last
     * subscriber is removed the preloader is destroyed.
     *
     * Values are the per-format result callbacks: `(success) -> Unit`. The
     * preload listener ([PreloadListener]) drives them via [notifySubscribers].
     */
    private val subscribers: ConcurrentHashMap<String, ConcurrentHashMap<String, (Boolean) -> Unit>> =
        ConcurrentHashMap()

    /**
     * Tasks queued before [markSdkReady] has been called.
     * Flushed via [drainPendingTasks].
     */
    private val pendingTasks: ConcurrentLinkedQueue<() -> Unit> = ConcurrentLinkedQueue()

    /**
     * First-response tasks registered per ad unit id.
     *
     * Registered by [awaitFirstResponse]; removed and run by the preload
     * listener on the first load result, or removed when the registered
     * timeout elapses.
     */
    private val firstResponseTasks: ConcurrentHashMap<String, () -> Unit> =
        ConcurrentHashMap()

    // --- Per-format buffer sizes ---------------------------------------------

    /** Per-format preload buffer size. Every format starts at [DEFAULT_BUFFER_SIZE]. */
    @Volatile
    private var bufferSizes: Map<AdFormat, Int> =
        AdFormat.entries.associateWith { DEFAULT_BUFFER_SIZE }

    /** Buffer size for [format]. Falls back to [DEFAULT_BUFFER_SIZE] when none is set. */
    public fun getBufferSize(format: AdFormat): Int = bufferSizes[format] ?: DEFAULT_BUFFER_SIZE

    /**
     * Apply buffer size overrides. Values above [MAX_BUFFER_SIZE] are capped
     * with a warn log. Non-positive per-format values fall back to the global
     * size; a non-positive global value falls back to [DEFAULT_BUFFER_SIZE].
     */
    public fun setBufferSizes(
        global: Long,
        perFormat: Map<AdFormat, Long>
    ) {
        // The global size is resolved first because it is the fallback for every per-format value.
        val globalSize = resolveBufferSize(
            label = "preload_buffer_size",
            raw = global,
            fallback = DEFAULT_BUFFER_SIZE
        )
        // The whole map is replaced in one volatile write, so readers see either the old sizes or
        // the new ones, never a mix. Preloaders already started keep the size they read in start*.
        bufferSizes = AdFormat.entries.associateWith { format ->
            val rawOverride = perFormat[format] ?: 0L
            resolveBufferSize(
                label = "preload_buffer_size_${format.slug}",
                raw = rawOverride,
                fallback = globalSize
            )
        }
    }

    /**
     * Convenience batch starter that kicks off every requested format in a
     * single call site. Format set:
     * - interstitial  — always
     * - app_open      — always
     * - splash interstitial / native / small_native — opt in via flags
     *
     * Each underlying preload call registers its own subscriber entry.
     *
     * @param includeNative      also preload native when true
     * @param includeNativeExit  also preload native + small_native when true
     * @param includeSplash      also preload splash interstitial when true
     */
    public fun preloadAll(
        context: Context,
        includeNative: Boolean,
        includeNativeExit: Boolean,
        includeSplash: Boolean,
    ) {
        preloadInterstitial(context)
        if (includeSplash) preloadSplashInterstitial(context)
        preloadAppOpen(context)
        // Either native flag preloads the regular native slot. Small native comes only with the
        // exit flag.
        if (includeNative || includeNativeExit) {
            preloadNative(context)
        }
        if (includeNativeExit) preloadSmallNative(context)
    }

    // --- Per-format preload entry points -------------------------------------

    /**
     * Preload an app-open ad. Resolves the ad unit id, then forwards to
     * [startAppOpen] after the SDK init has fired. No subscriber is registered.
     *
     * @return ad unit id used, or null when the preload is skipped.
     */
    public fun preloadAppOpen(context: Context): String? {
        // App open registers no subscriber, so removeSubscriber never destroys its preloader.
        val adUnitId = AdsConstant.getAppOpenId(context, AdsConstant.AppOpenId.OPEN_ADMOB)
        if (!canPreload(context, adUnitId, "app-open")) return null
        runWhenSdkReady { startAppOpen(adUnitId) }
        return adUnitId
    }

    /**
     * Preload an interstitial ad. Resolves the full ad unit id, then
     * forwards to [startInterstitial] after the SDK init has fired.
     *
     * @return ad unit id used, or null when the preload is skipped.
     */
    public fun preloadInterstitial(context: Context): String? {
        val adUnitId = AdsConstant.getInterstitialId(
            context,
            AdsConstant.InterstitialId.FULL_ADMOB
        )
        if (!canPreload(context, adUnitId, "interstitial")) return null
        // The subscriber is registered before the start is queued, so it is in place for the first
        // result even when the SDK is not ready yet.
        addSubscriber(adUnitId, "interstitial") { success ->
            InterstitialAdManager.getInstance().notifyAdResult(success)
        }
        runWhenSdkReady { startInterstitial(adUnitId) }
        return adUnitId
    }

    /**
     * Preload a native ad. Resolves the full ad unit id, then
     * forwards to [startNative] after the SDK init has fired.
     *
     * @return ad unit id used, or null when the preload is skipped.
     */
    public fun preloadNative(context: Context): String? {
        val adUnitId = AdsConstant.getNativeId(
            context,
            AdsConstant.NativeId.NATIVE_ADMOB
        )
        if (!canPreload(context, adUnitId, "native")) return null
        addSubscriber(adUnitId, "native") { success ->
            NativeAdManager.getInstance().onNativePreloaded(success)
        }
        runWhenSdkReady { startNative(adUnitId) }
        return adUnitId
    }

    /**
     * Preload a rewarded ad. Resolves the full ad unit id, then
     * forwards to [startRewarded] after the SDK init has fired.
     *
     * @return ad unit id used, or null when the preload is skipped.
     */
    public fun preloadRewarded(context: Context): String? {
        val adUnitId = AdsConstant.getRewardedId(context)
        if (!canPreload(context, adUnitId, "rewarded")) return null
        addSubscriber(adUnitId, "rewarded") { success ->
            RewardedAdManager.getInstance().onPreloadFinished(success)
        }
        runWhenSdkReady { startRewarded(adUnitId) }
        return adUnitId
    }

    /**
     * Preload a small-native ad. Resolves the ad unit id from
     * `NativeId.SMALL_NATIVE_ADMOB` and forwards to [startSmallNative].
     *
     * @return ad unit id used, or null when the preload is skipped.
     */
    public fun preloadSmallNative(context: Context): String? {
        val adUnitId = AdsConstant.getNativeId(
            context,
            AdsConstant.NativeId.SMALL_NATIVE_ADMOB
        )
        if (!canPreload(context, adUnitId, "small-native")) return null
        addSubscriber(adUnitId, "small-native") { success ->
            SmallNativeAdManager.getInstance().onNativePreloaded(success)
        }
        runWhenSdkReady { startSmallNative(adUnitId) }
        return adUnitId
    }

    /**
     * Preload the splash-screen interstitial specifically — separate slot
     * (`FULL_ADMOB_SPLASH`) from the general [preloadInterstitial]. Forwards
     * to [startSplashInterstitial] after the SDK init has fired.
     *
     * @return ad unit id used, or null when the preload is skipped.
     */
    public fun preloadSplashInterstitial(context: Context): String? {
        val adUnitId = AdsConstant.getInterstitialId(
            context,
            AdsConstant.InterstitialId.FULL_ADMOB_SPLASH
        )
        if (!canPreload(context, adUnitId, "splash-interstitial")) return null
        addSubscriber(adUnitId, "splash-interstitial") { success ->
            InterstitialAdManager.getInstance().reportSplashResult(success)
        }
        runWhenSdkReady { startSplashInterstitial(adUnitId) }
        return adUnitId
    }

    /**
     * Release the splash-interstitial subscriber. The preloader is destroyed
     * when it was the last subscriber of the ad unit. Safe to call when
     * [preloadSplashInterstitial] was never called.
     */
    public fun releaseSplashInterstitial(context: Context) {
        val adUnitId = AdsConstant.getInterstitialId(
            context,
            AdsConstant.InterstitialId.FULL_ADMOB_SPLASH
        )
        // An empty id is rejected by canPreload, so it could never have had a subscriber.
        if (adUnitId.isEmpty()) return
        removeSubscriber(adUnitId, "splash-interstitial") { InterstitialAdPreloader.destroy(it) }
    }

    // --- Subscriber registry (ref-counted preload lifecycle) -----------------

    private fun addSubscriber(
        adUnitId: String,
        ownerTag: String,
        onResult: (Boolean) -> Unit
    ) {
        // The same lock guards removeSubscriber, so a callback cannot be added to a group that is
        // being dropped and destroyed at the same time.
        synchronized(subscribers) {
            // One callback per owner tag: calling a preload entry point again replaces its
            // callback instead of adding a second one.
            subscribers
                .getOrPut(adUnitId) { ConcurrentHashMap() }[ownerTag] = onResult
        }
    }

    private fun removeSubscriber(adUnitId: String, ownerTag: String, stop: (String) -> Unit) {
        // The registry is updated under the lock, but stop runs after the lock is released, so the
        // SDK destroy call never runs while the monitor is held.
        synchronized(subscribers) {
            val group = subscribers[adUnitId] ?: run {
                // An ad unit with no subscribers (never preloaded, or app open) is left alone and
                // nothing is destroyed.
                return
            }
            group.remove(ownerTag)
            // Other owners still use this preloader, so it stays alive.
            if (group.isNotEmpty()) return
            subscribers.remove(adUnitId)
            // The ad unit is cleared before destroying, so a later start* call can start it again.
            activeAdUnits.remove(adUnitId)
        }
        try {
            stop(adUnitId)
        } catch (e: Throwable) {
            Log.w(TAG, "destroy preloader for $adUnitId failed", e)
        }
    }

    private fun notifySubscribers(adUnitId: String, success: Boolean) {
        // This read is not locked; the concurrent map allows iteration while subscribers change,
        // and a callback added mid-loop may or may not be called.
        val group = subscribers[adUnitId] ?: return
        group.values.forEach { callback ->
            try {
                callback(success)
            } catch (e: Throwable) {
                Log.e(TAG, "subscriber for $adUnitId threw", e)
            }
        }
    }

    // --- First-response watchdog --------------------------------------------

    /**
     * Register a one-shot callback posted to the main thread either when
     * [adUnitId] reports its first load result, or when [timeoutMs] elapses.
     * Runs right away when [adUnitId] is null or has no started preloader.
     */
    public fun awaitFirstResponse(
        adUnitId: String?,
        timeoutMs: Long,
        then: () -> Unit
    ) {
        // Both the load listener and the timeout may invoke the task; the flag lets only the first
        // one post then.
        val fired = AtomicBoolean(false)
        // Guarantees [then] is posted at most once.
        val task: () -> Unit = {
            if (fired.compareAndSet(false, true)) {
                MainThread.mainHandler.post { then() }
            }
        }
        // With no started preloader there is no result to wait for, so then is posted right away
        // (still through the main handler).
        if (adUnitId != null && activeAdUnits.contains(adUnitId)) {
            // Only one pending task per ad unit; a second registration replaces the first in the
            // map, and the replaced task fires on its own timeout.
            firstResponseTasks[adUnitId] = task
            MainThread.mainHandler.postDelayed({
                // Timeout reached: drop the pending entry and move on.
                firstResponseTasks.remove(adUnitId)
                task()
            }, timeoutMs)
            return
        }
        task()
    }

    // --- Private start* helpers ---------------------------------------------
    //
    // Each helper guarantees:
    //   1. Called only when SDK readiness has fired (callers funnel through
    //      [runWhenSdkReady]).
    //   2. No-op when the format is already started for [adUnitId] (idempotency).
    //   3. Registers a [PreloadListener] that fans the result out to every
    //      subscriber via [notifySubscribers].

    private fun startAppOpen(adUnitId: String) {
        // The set add is the idempotency check: it returns false when this ad unit already has a
        // preloader, and only one of two racing callers can win it.
        if (!activeAdUnits.add(adUnitId)) return
        val configuration = PreloadConfiguration(
            AdRequest.Builder(adUnitId).build(),
            getBufferSize(AdFormat.APP_OPEN)
        )
        AppOpenAdPreloader.start(
            adUnitId,
            configuration,
            createCallback(adUnitId, "app-open")
        )
    }

    private fun startInterstitial(adUnitId: String) {
        if (!activeAdUnits.add(adUnitId)) return
        val configuration = PreloadConfiguration(
            AdRequest.Builder(adUnitId).build(),
            getBufferSize(AdFormat.INTERSTITIAL)
        )
        InterstitialAdPreloader.start(
            adUnitId,
            configuration,
            createCallback(adUnitId, "interstitial")
        )
    }

    private fun startRewarded(adUnitId: String) {
        if (!activeAdUnits.add(adUnitId)) return
        val configuration = PreloadConfiguration(
            AdRequest.Builder(adUnitId).build(),
            getBufferSize(AdFormat.REWARDED)
        )
        RewardedAdPreloader.start(
            adUnitId,
            configuration,
            createCallback(adUnitId, "rewarded")
        )
    }

    private fun startNative(adUnitId: String) {
        if (!activeAdUnits.add(adUnitId)) return

        // Only the regular native request sets video options; small native uses the request
        // defaults.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val request = NativeAdRequest.Builder(
            adUnitId,
            listOf(NativeAd.NativeAdType.NATIVE)
        )
            .setVideoOptions(videoOptions)
            .build()

        NativeAdPreloader.start(
            adUnitId,
            PreloadConfiguration(
                request,
                getBufferSize(AdFormat.NATIVE)
            ),
            createCallback(adUnitId, "native")
        )
    }

    private fun startSmallNative(adUnitId: String) {
        if (!activeAdUnits.add(adUnitId)) return
        val request = NativeAdRequest.Builder(
            adUnitId,
            listOf(NativeAd.NativeAdType.NATIVE)
        ).build()
        NativeAdPreloader.start(
            adUnitId,
            PreloadConfiguration(
                request,
                getBufferSize(AdFormat.SMALL_NATIVE)
            ),
            createCallback(adUnitId, "small-native")
        )
    }

    /**
     * This shares activeAdUnits with the other formats, so if the splash id equals the general
     * interstitial id only the first start runs, and both owner tags share that one preloader.
     */
    private fun startSplashInterstitial(adUnitId: String) {
        if (!activeAdUnits.add(adUnitId)) return
        // The splash slot has no AdFormat of its own, so it takes the INTERSTITIAL buffer size.
        val configuration = PreloadConfiguration(
            AdRequest.Builder(adUnitId).build(),
            getBufferSize(AdFormat.INTERSTITIAL)
        )
        InterstitialAdPreloader.start(
            adUnitId,
            configuration,
            createCallback(adUnitId, "splash-interstitial")
        )
    }

    // --- Helpers -------------------------------------------------------------

    private class PreloadListener(
        private val label: String,
        private val adUnitId: String
    ) : PreloadCallback {

        override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
            // Run the first-response task before the subscriber fan-out.
            firstResponseTasks.remove(adUnitId)?.invoke()
            // Subscriber callbacks are posted so they always run on the main thread, not on the
            // SDK callback thread.
            MainThread.mainHandler.post { notifySuccess(adUnitId) }
        }

        override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
            firstResponseTasks.remove(adUnitId)?.invoke()
            MainThread.mainHandler.post { notifyFailure(adUnitId) }
        }

        override fun onAdsExhausted(preloadId: String) {
        }

        private fun notifySuccess(adUnitId: String) = notifySubscribers(adUnitId, true)
        private fun notifyFailure(adUnitId: String) = notifySubscribers(adUnitId, false)
    }

    private fun createCallback(adUnitId: String, label: String): PreloadCallback =
        PreloadListener(label, adUnitId)

    /**
     * Common pre-flight for every preload entry point: rejects empty ad unit
     * ids and skips when [AdsUtils.canLoadAds] is false.
     */
    private fun canPreload(context: Context, adUnitId: String, label: String): Boolean {
        // An empty id means no ad unit is set for this slot, so nothing is queued or subscribed.
        if (adUnitId.isEmpty()) {
            return false
        }
        if (!AdsUtils.canLoadAds(context)) {
            return false
        }
        return true
    }

    /**
     * Cap a raw buffer size at [MAX_BUFFER_SIZE] and log a warning if it was
     * above that. Falls back to [fallback] when the value is non-positive.
     */
    private fun resolveBufferSize(label: String, raw: Long, fallback: Int): Int {
        // Example: global=3 with NATIVE=0 and REWARDED=8 gives NATIVE 3, REWARDED 5 with a
        // warning, and the others 3. A global of -2 falls back to 1.
        return when {
            raw < 0L -> fallback
            raw == 0L -> fallback
            raw > MAX_BUFFER_SIZE -> {
                Log.w(TAG, "$label=$raw, capped at $MAX_BUFFER_SIZE")
                MAX_BUFFER_SIZE
            }
            else -> raw.toInt()
        }
    }

    /** The interstitial side of the ads manager (PurchaseActivity, OnboardingActivity). */
    @JvmStatic
    public fun getInstance(): InterstitialAdManager = InterstitialAdManager.getInstance()

    /** Whether [markSdkReady] has been called. */
    public fun isSdkReady(): Boolean = sdkReady

    /**
     * Mark the SDK as ready. Safe to call from any thread.
     */
    public fun markSdkReady() {
        sdkReady = true
    }

    /**
     * Run a single preload task immediately if the SDK is ready, otherwise
     * queue it until [drainPendingTasks].
     */
    public fun postPreloadTask(block: () -> Unit) {
        runWhenSdkReady(block)
    }

    private fun runWhenSdkReady(block: () -> Unit) {
        // Once ready, the task runs synchronously on the caller's thread. Before that, tasks queue
        // in arrival order; a task queued as the SDK turns ready is drained here, not missed.
        if (sdkReady) {
            block()
        } else {
            pendingTasks.add(block)
            if (sdkReady) drainPendingTasks()
        }
    }

    /**
     * Runs every task queued before [markSdkReady]. A failing task is logged
     * and does not stop the remaining ones.
     */
    public fun drainPendingTasks() {
        // Polling until the queue is empty also runs tasks queued while the drain is in progress.
        // This does not set sdkReady.
        while (true) {
            val task = pendingTasks.poll() ?: break
            try {
                task()
            } catch (t: Throwable) {
                Log.e(TAG, "deferred preload task threw", t)
            }
        }
    }
}
