/*
 * Holds process-wide ad settings and runs the one-time ads startup. initialize applies remote
 * config and the native config synchronously, then on the main dispatcher collects the registry,
 * checks the application ID against a pattern and starts MobileAds. The MobileAds completion
 * callback sets sdkInitialized, marks AdManager ready, and starts the native and interstitial
 * loaders. It then hands the small native and app open loads to AdManager.awaitFirstResponse.
 * canLoadAds and isAdsAllowed are the gates the loaders consult, and getMaxTimeout gives
 * NativeAdManager its limit for a stuck load.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdsUtils {
    /**
     * Defaults in milliseconds for the three load timeouts below: 15, 20 and 30 seconds.
     */
    const val DEFAULT_SHORT_TIMEOUT = 15000L
    const val DEFAULT_MEDIUM_TIMEOUT = 20000L
    const val DEFAULT_LONG_TIMEOUT = 30000L

    // timeout handed to AdManager.awaitFirstResponse
    private const val DEFAULT_FALLBACK_MS = 5000L

    /**
     * isSkippedActivity matches these without regard to case, as substrings of an activity's
     * simple class name, so a class named OnboardingLanguageActivity matches "Language".
     */
    private val skipActivityNames = listOf(
        "Splash",
        "Intro",
        "Language",
        "Purchase",
        "GetPro",
        "Setup",
        "Wizard"
    )

    // test mode flag passed to initialize
    var testMode = false

    // ad load timeouts
    @JvmStatic @Volatile var shortTimeout = DEFAULT_SHORT_TIMEOUT
    @JvmStatic @Volatile var mediumTimeout = DEFAULT_MEDIUM_TIMEOUT
    /**
     * Private and only changed through setLongTimeout; the shown code reads it only inside
     * getMaxTimeout.
     */
    @Volatile private var longTimeout = DEFAULT_LONG_TIMEOUT

    @JvmStatic
    fun setLongTimeout(value: Long) {
        longTimeout = value
    }

    @JvmStatic
    fun getMaxTimeout(): Long = maxOf(longTimeout, mediumTimeout)

    /**
     * Null means no override, and resolveConsent uses a non-null value only while testMode is set.
     */
    @JvmStatic @Volatile var consent: Boolean? = null
    @Volatile var enabled: Boolean = true

    @JvmStatic
    var initialized: Boolean = false
    /**
     * Set only inside the MobileAds completion callback, and initialize returns early once it is
     * true; the separate initialized flag is not touched by initialize.
     */
    var sdkInitialized: Boolean = false

    var adType = AdContainerView.AdType.BANNER

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = cm.activeNetworkInfo
        // With no active network the result is false; a network that is still connecting already
        // counts as available.
        return active != null && active.isConnectedOrConnecting
    }

    /**
     * Builds one line per adapter with state, latency and description, trimming fully qualified
     * adapter names. Any exception while reading the status is caught and logged as a warning, so
     * the init callback carries on to its remaining steps.
     */
    private fun logAdapterStatus(status: InitializationStatus) {
        try {
            val totalLatency = status.totalLatency
            val sb = StringBuilder()
            sb.append("Adapters initialized in ").append(totalLatency).append("ms:")

            for ((name, adapterStatus) in status.adapterStatusMap) {
                // For example "com.example.FooAdapter" becomes "FooAdapter", while a name without
                // a dot is kept whole.
                val adapterName =
                    if (name.contains('.')) name.substringAfterLast('.') else name
                val state = adapterStatus.initializationState
                val latency = adapterStatus.latency
                val description = adapterStatus.description
                sb.append("  ")
                    .append(adapterName)
                    .append(": ")
                    .append(state)
                    .append(", ")
                    .append(latency)
                    .append("ms, ")
                    .append(description)
            }
        } catch (e: Exception) {
            Log.w("AdsUtils", "Could not read adapter status", e)
        }
    }

    /**
     * Whenever the test-mode flag is set, the result is false even if network and consent are
     * fine. A null ConsentManager counts as consent, so network availability alone then decides.
     */
    fun canLoadAds(context: Context): Boolean {
        val consentManager = ConsentManager.getInstance(context)
        return when {
            // no ad loading while the test-mode flag is set
            AdsConstant.isTestMode -> false
            // require network + UMP consent
            else -> isNetworkAvailable(context) &&
                    (consentManager == null || consentManager.canRequestAds())
        }
    }

    fun initialize(
        context: Context,
        testMode: Boolean,
        preloadNative: Boolean,
        preloadMrec: Boolean,
        callback: ((String, Long) -> Unit)? = null
    ) {
        // Only a finished SDK initialization blocks a new call. Two calls made before the
        // completion callback fires both run the whole sequence.
        if (sdkInitialized) return

        // store test mode
        this.testMode = testMode
        // Both config steps run on the caller's thread before the coroutine is launched.
        CentralRemoteConfig.init(context)

        NativeConfigApplier.applyConfig(context, testMode)

        // Registry collection and SDK initialization run on the main dispatcher; the remote
        // config waits (Tasks.await) must run off it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) { CentralRemoteConfig.applyCentralConfig(context) }

                // Runs only after the IO block returns, because withContext suspends the coroutine
                // until applyCentralConfig finishes.
                AdsConstant.collectRegistry(context)

                PangleMediationAdapter.setPAConsent(1)

                // check that a valid AdMob application ID is present
                val appId = AdsConstant.getAppId(context)
                // Returning here leaves sdkInitialized false, so a later initialize call retries the whole
                // sequence.
                if (!AdsConstant.APP_ID_PATTERN.matches(appId)) {
                    Log.e(
                        "AdsUtils",
                        "Invalid AdMob application ID '$appId'. " +
                                "Define <string name=\"adsmodule_admob_app_id\">ca-app-pub-XXXXXXXXXXXXXXXX~YYYYYYYYYY</string> " +
                                "in the host app's strings.xml, and add the matching " +
                                "<meta-data android:name=\"com.google.android.gms.ads.APPLICATION_ID\" " +
                                "android:value=\"...\"/> in AndroidManifest. Aborting MobileAds.initialize."
                    )
                    return@launch
                }
                val config = InitializationConfig.Builder(appId).build()
                // The lambda runs when SDK initialization completes. sdkInitialized and
                // AdManager's ready flag are set first because the loaders started below check
                // AdManager.isSdkReady and give up while it is false.
                MobileAds.initialize(context, config) { status ->
                    // log adapter status
                    logAdapterStatus(status)

                    // mark initialized
                    sdkInitialized = true

                    // SDK ready flag
                    AdManager.markSdkReady()
                    // MREC preloading also starts the full native loader, so either flag triggers
                    // the native load and the native unit wait below.
                    val needsNative = preloadNative || preloadMrec
                    if (needsNative) {
                        // start native load
                        if (!NativeAdManager.getInstance().hasAd()) {
                            NativeAdManager.getInstance()
                                .reloadAds(context, true)
                        }
                    }

                    InterstitialAdManager.instanceProvider.getInstance().init(context)

                    // post deferred work to main looper
                    MainThread.mainHandler.post { runDeferredStartup() }

                    // Passes the native unit ID only when native preloading was requested, and
                    // null otherwise, with DEFAULT_FALLBACK_MS of 5000 ms as the timeout. The
                    // small native and app open loads are started from its lambda instead of
                    // directly here.
                    AdManager.awaitFirstResponse(
                        if (needsNative)
                            AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
                        else null,
                        DEFAULT_FALLBACK_MS
                    ) {
                        // init remaining loaders
                        preloadAfterInit(preloadMrec, context)
                    }

                    // resolve show-time if needed
                    if (callback != null) {
                        MarketUtils.resolveShowTime(context, callback)
                    }
                }
            } catch (e: Exception) {
                // Catches failures from remote config, registry collection, the consent call and
                // the initialize call; sdkInitialized then stays false, so a later initialize call
                // retries.
                Log.e("AdsUtils", "Failed to initialize Mobile Ads SDK", e)
            }
        }
    }

    private fun runDeferredStartup() {
        AdManager.drainPendingTasks()
    }

    /**
     * The small native loader runs only for MREC and only when it holds no ad. App open loading
     * always starts, and that call also records the unit ID that AppOpenAdManager.show depends on.
     */
    private fun preloadAfterInit(
        preloadMrec: Boolean,
        context: Context
    ) {
        if (preloadMrec) {
            if (!SmallNativeAdManager.getInstance().hasAd()) {
                SmallNativeAdManager.getInstance().reloadAds(context, true)
            }
        }

        AppOpenAdManager.getInstance().load(context)
    }

    /**
     * Computed on each read from the current values of enabled, consent and testMode.
     */
    val isAdsAllowed: Boolean
        get() = resolveConsent(enabled, consent, testMode)

    /**
     * For example, enabled=true, consent=false and testMode=true give false; the same inputs with
     * testMode=false give true, because consent is ignored outside test mode.
     */
    fun resolveConsent(enabled: Boolean, consent: Boolean?, testMode: Boolean): Boolean {
        // test-mode override — fixed true/false
        return if (testMode && consent != null) consent else enabled
    }

    fun isSkippedActivity(activity: Activity): Boolean {
        // The first list entry that matches returns true, and an empty list or no match returns
        // false.
        for (name in skipActivityNames) {
            val simpleName: String = activity.javaClass.simpleName
            if (simpleName.contains(name, ignoreCase = true)) {
                return true
            }
        }
        return false
    }
}
