package com.lanbenix.adsmodule

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.CustomSignals
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object CentralRemoteConfig {

    private const val LOG_TAG = "CentralRemoteConfig"
    private const val APP_NAME = "adsmodule-central"
    private const val KEY_ADS_IDS_ENABLED = "ads_ids_enabled"
    private const val KEY_ADS_IDS = "ads_ids"

    private const val KEY_PACKAGE_NAME = "package_name"

    /** How long [applyCentralConfig] waits for the background fetch before using the cache. */
    private const val FETCH_WAIT_MS = 1_500L

    /** Activation is a local operation; this just bounds the worst case before apply. */
    private const val ACTIVATE_WAIT_MS = 1_000L

    private const val FETCH_TIMEOUT_S = 10L

    /** Minimum interval between two network fetches; debuggable builds use 0 instead. */
    private const val MIN_FETCH_INTERVAL_S = 3_600L

    @Volatile
    private var remoteConfig: FirebaseRemoteConfig? = null

    @Volatile
    private var fetchTask: Task<Void>? = null

    @Volatile
    private var configApplied = false

    private val initStarted = AtomicBoolean(false)

    private val applyStarted = AtomicBoolean(false)

    /** True once [init] built the instance but [applyCentralConfig] has not finished yet. */
    val isPendingApply: Boolean
        get() = remoteConfig != null && !configApplied

    /**
     * True when the central Remote Config instance exists. Does not imply the first fetch has
     * completed.
     */
    val isAvailable: Boolean
        get() = remoteConfig != null

    /**
     * Brings up a named secondary [FirebaseApp] and the central [FirebaseRemoteConfig] instance,
     * and starts its fetch. When no central project is configured nothing is built.
     */
    fun init(context: Context) {
        // Runs at most once per process, even when an earlier call returned early or failed.
        if (!initStarted.compareAndSet(false, true)) return
        val appContext = context.applicationContext
        try {
            // Only the main process sets up the central config.
            if (!isMainProcess(appContext)) return

            val options = buildOptions(appContext)
            if (options == null) {
                Log.i(LOG_TAG, "No central project configured - using each app's own Firebase project")
                return
            }

            // A second initializeApp with the same name throws, so an existing app with that name
            // is reused.
            val app = FirebaseApp.getApps(appContext).firstOrNull { it.name == APP_NAME }
                ?: FirebaseApp.initializeApp(appContext, options, APP_NAME)
            val config = FirebaseRemoteConfig.getInstance(app)
            // Debuggable builds use a zero interval, so every launch fetches from the network.
            val debuggable = appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(if (debuggable) 0L else MIN_FETCH_INTERVAL_S)
                .setFetchTimeoutInSeconds(FETCH_TIMEOUT_S)
                .build()
            val packageName = readPackageName(appContext)
            // The fetch starts once settings, defaults and the custom signal are set.
            val signalsTask = Tasks.whenAll(
                listOfNotNull(
                    config.setConfigSettingsAsync(settings),
                    config.setDefaultsAsync(R.xml.remote_config_defaults),
                    // package_name targets the package_name condition; null on a firebase-config
                    // older than 22.1.0.
                    setSignals(config, packageName)
                )
            )
            // continueWithTask runs even if a setup task failed, so the fetch still starts then.
            fetchTask = signalsTask.continueWithTask { config.fetch() }
            // Assigned last, so isAvailable and isPendingApply only turn true once fetchTask
            // exists.
            remoteConfig = config
            Log.d(LOG_TAG, "Started, project=${options.projectId}")
        } catch (e: Exception) {
            remoteConfig = null
            Log.e(LOG_TAG, "Central Remote Config unavailable - falling back to local config", e)
        } catch (e: LinkageError) {
            remoteConfig = null
            Log.e(LOG_TAG, "Central Remote Config unavailable - falling back to local config", e)
        }
    }

    /**
     * Applies the central values once: waits briefly for the fetch, activates it (or the cached
     * values), then applies the ad ids and the native config. Without the instance nothing happens.
     */
    fun applyCentralConfig(context: Context) {
        // The single attempt is used up even if init has not set remoteConfig yet; init must run
        // first.
        if (!applyStarted.compareAndSet(false, true)) return
        val config = remoteConfig ?: return
        val started = SystemClock.elapsedRealtime()
        try {
            // Bounded either way: a fetch still in flight gets a short wait, otherwise the cached
            // values are activated.
            val fetched = awaitTask(fetchTask, FETCH_WAIT_MS)
            // Without a finished fetch, ensureInitialized only loads the values activated earlier.
            // Worst case this blocks for 1500 + 1000 = 2500 ms.
            val activation = if (fetched) config.activate() else config.ensureInitialized()
            awaitTask(activation, ACTIVATE_WAIT_MS)

            applyAdIds(
                context = context,
                config = config,
                source = if (fetched) "fetched" else "cached",
                waitedMs = SystemClock.elapsedRealtime() - started
            )
            // Runs in both cases; when the fetch is late it runs again once the fetch lands.
            NativeConfigApplier.apply(context, config)

            // Fetch not done in time: activate it when it lands and apply the native config then.
            if (!fetched) {
                // Only the native config is refreshed late; ad ids stay as applied above. A failed
                // fetch leaves the cached values.
                fetchTask?.addOnSuccessListener {
                    config.activate().addOnCompleteListener { applyNativeConfig(context, config) }
                }
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Applying central config failed - keeping local values", e)
        } finally {
            // Set even on failure, so isPendingApply does not stay true.
            configApplied = true
        }
    }

    /** Applies the ads_ids overrides from [config] on top of the baked ids. */
    private fun applyAdIds(
        context: Context,
        config: FirebaseRemoteConfig,
        source: String,
        waitedMs: Long
    ) {
        // A missing key reads as false unless the defaults set it.
        if (!config.getBoolean(KEY_ADS_IDS_ENABLED)) {
            Log.w(LOG_TAG, "Remote ad ids switched off by ads_ids_enabled - using baked ids")
            return
        }
        val packageName = readPackageName(context)
        val rawJson = config.getString(KEY_ADS_IDS)
        // A blank value means no condition matched; the baked ids stay.
        if (rawJson.isBlank()) {
            Log.i(LOG_TAG, "No ads_ids condition matches package_name=$packageName ($source) - using baked ids")
            return
        }

        // The parser gets a baked id for every slot.
        val baked = AdSlot.entries.associateWith { AdsConstant.getBakedId(context, it) }
        val result = RemoteAdIdsParser.parse(rawJson, baked, packageName)
        // An error rejects the whole ads_ids value; a dropped slot only keeps that one slot's
        // baked id.
        result.error?.let { error ->
            Log.e(LOG_TAG, "Ignoring ads_ids for $packageName (version=${result.version}): $error - using baked ids")
            return
        }
        result.dropped.forEach { slot ->
            Log.w(LOG_TAG, "Ignoring ads_ids.$slot - that slot keeps its baked id")
        }
        AdIdOverrides.applyOverrides(result.values, AdIdOverrides.Source.REMOTE_CONFIG, result.version)
        Log.i(
            LOG_TAG,
            "Applied ads_ids for $packageName: ${result.values.size} slot(s), " +
                "version=${result.version}, source=$source, waited=${waitedMs}ms"
        )
    }

    private fun applyNativeConfig(context: Context, config: FirebaseRemoteConfig) {
        try {
            NativeConfigApplier.apply(context, config)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Applying late native config failed", e)
        }
    }

    /**
     * Awaits [task] for at most [waitMs]. True when it resolved in time; on timeout or failure
     * the caller falls back to whatever is already set. Blocks the calling thread for the
     * duration.
     */
    private fun awaitTask(task: Task<*>?, waitMs: Long): Boolean {
        if (task == null) return false
        return try {
            // Throws TimeoutException on timeout, ExecutionException on task failure and
            // IllegalStateException on the main thread; all of them become false.
            Tasks.await(task, waitMs, TimeUnit.MILLISECONDS)
            true
        } catch (e: Exception) {
            Log.w(LOG_TAG, "Remote Config task did not complete in ${waitMs}ms: ${e.javaClass.simpleName}")
            false
        }
    }

    /**
     * The same stripped name is sent as the custom signal and written to the logs, so the two
     * agree.
     */
    private fun readPackageName(context: Context): String =
        RemoteAdIdsParser.stripDebugSuffix(context.applicationInfo.packageName)

    private fun isMainProcess(context: Context): Boolean {
        // Application.getProcessName exists only from API 28; older versions look up this pid
        // among the running processes.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        // Unknown process name: treat it as the main process.
        return processName == null || processName == context.packageName
    }

    private fun buildOptions(context: Context): FirebaseOptions? {
        val projectId = context.getString(R.string.central_fb_project_id)
        val apiKey = context.getString(R.string.central_fb_api_key)
        val appId = context.getString(R.string.central_fb_application_id)
        // Project id, api key and app id are all required; the GCM sender id is optional.
        if (projectId.isBlank() || apiKey.isBlank() || appId.isBlank()) return null
        val builder = FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApiKey(apiKey)
            .setApplicationId(appId)
        context.getString(R.string.central_fb_gcm_sender_id)
            .takeIf { it.isNotBlank() }
            ?.let { builder.setGcmSenderId(it) }
        return builder.build()
    }

    /** null when the SDK is too old for custom signals - a "skipped" step, not a failure. */
    private fun setSignals(config: FirebaseRemoteConfig, packageName: String): Task<Void>? = try {
        config.setCustomSignals(CustomSignals.Builder().put(KEY_PACKAGE_NAME, packageName).build())
    } catch (e: LinkageError) {
        Log.w(LOG_TAG, "firebase-config < 22.1.0 in this app: remote ad ids need 22.1.0+, using baked ids")
        null
    }

}
