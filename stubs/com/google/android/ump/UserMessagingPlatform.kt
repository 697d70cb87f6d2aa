// Stand-in for Google's User Messaging Platform (com.google.android.ump): no consent form exists here, so
// none is required and ads may be requested.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Unlike the real SDK, the debug-settings and request-parameter builders here keep nothing, so
 * debug geography, test device ids and the sync id never reach the consent request.
 */
class FormError(val errorCode: Int, val message: String)

class ConsentDebugSettings private constructor() {
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_EEA = 1
    }

    class Builder(context: Context) {
        fun setDebugGeography(debugGeography: Int) = apply { }
        fun addTestDeviceHashedId(hashedId: String) = apply { }
        fun build() = ConsentDebugSettings()
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setConsentDebugSettings(settings: ConsentDebugSettings) = apply { }
        fun setConsentSyncId(syncId: String) = apply { }
        fun build() = ConsentRequestParameters()
    }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

interface ConsentInformation {
    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    fun canRequestAds(): Boolean
    fun isConsentFormAvailable(): Boolean
    fun getPrivacyOptionsRequirementStatus(): PrivacyOptionsRequirementStatus
}

object UserMessagingPlatform {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** No consent is required here: every update succeeds and ads may be requested. */
    private object NoConsentRequired : ConsentInformation {
        @Volatile
        private var status = ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) {
            // The update runs on the main thread with no network request, ignores the activity and
            // parameters, and never calls onFailure, while the real SDK can report a failure
            // there.
            mainHandler.post {
                status = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
                onSuccess.onConsentInfoUpdateSuccess()
            }
        }

        override fun canRequestAds() = true
        override fun isConsentFormAvailable() = false
        override fun getPrivacyOptionsRequirementStatus() = status
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = NoConsentRequired

    /** No form is required, so it is dismissed at once without an error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        mainHandler.post { listener.onConsentFormDismissed(null) }
    }

    /** There is no privacy options form to show: reported as a form error. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        mainHandler.post { listener.onConsentFormDismissed(FormError(3, "Privacy options form is not available")) }
    }
}
