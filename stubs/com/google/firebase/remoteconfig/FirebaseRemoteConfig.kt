// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no Remote Config server
// here, so a fetch fails, activation finds nothing new and every getter gives the in-app default
// (from setDefaultsAsync's XML) or the type's static default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import org.xmlpull.v1.XmlPullParser

/**
 * The settings and custom-signal calls here accept their values and drop them, so fetch intervals,
 * timeouts and signals have no effect, unlike in the real SDK.
 */
class FirebaseRemoteConfigException(message: String) : FirebaseException(message)

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { }
        fun setFetchTimeoutInSeconds(seconds: Long) = apply { }
        fun build() = FirebaseRemoteConfigSettings()
    }
}

class CustomSignals private constructor() {
    class Builder {
        fun put(key: String, value: String) = apply { }
        fun build() = CustomSignals()
    }
}

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Reads a `<defaultsMap><entry><key/><value/></entry>…</defaultsMap>` XML resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val values = LinkedHashMap<String, String>()
        try {
            app.applicationContext.resources.getXml(resourceId).use { parser ->
                var tag: String? = null
                var key: String? = null
                var value: String? = null
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    when (parser.eventType) {
                        XmlPullParser.START_TAG -> tag = parser.name
                        XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                        XmlPullParser.END_TAG -> {
                            if (parser.name == "entry" && key != null) values[key!!] = value.orEmpty()
                            if (parser.name == "entry") { key = null; value = null }
                            tag = null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return Tasks.forException(FirebaseRemoteConfigException("Cannot read defaults: $e"))
        }
        defaults = values
        return Tasks.forResult(null)
    }

    fun setCustomSignals(customSignals: CustomSignals): Task<Void> = Tasks.forResult(null)

    /** No Remote Config server is reachable here. */
    fun fetch(): Task<Void> =
        Tasks.forException(FirebaseRemoteConfigException("Remote Config server not reachable"))

    /** Nothing was fetched, so there is nothing new to activate. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * This task carries no result here, whereas the SDK's ensureInitialized returns a Task whose
     * result is a FirebaseRemoteConfigInfo.
     */
    fun ensureInitialized(): Task<Void> = Tasks.forResult(null)

    private fun value(key: String): String? = defaults[key]

    fun getString(key: String): String = value(key).orEmpty()

    fun getBoolean(key: String): Boolean =
        value(key)?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    companion object {
        private val instances = HashMap<String, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig = synchronized(instances) {
            instances.getOrPut(app.name) { FirebaseRemoteConfig(app) }
        }
    }
}
