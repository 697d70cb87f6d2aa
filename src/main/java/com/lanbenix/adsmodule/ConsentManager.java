/*
 * Gathers user consent through the User Messaging Platform and reports whether ads may be
 * requested, using a single shared instance. When cross-device sync is requested, it first looks
 * up the App Set ID, racing a three-second main-looper timeout against the lookup's success and
 * failure listeners; an AtomicBoolean lets only the first outcome continue. A sync id that passes
 * the format check is added to the consent request, and a successful update then loads and shows
 * the form if one is required. The flows end in the ConsentErrorCallback, which logs any FormError
 * and then notifies the caller's ConsentFormCallback.
 */
package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * Manages Google User Messaging Platform (UMP) consent.
 */
public final class ConsentManager {

    private static final String TAG = "GMAConsentManager";
    /**
     * Once this delay passes, the App Set lookup is abandoned and consent continues with no sync
     * id.
     */
    private static final long SYNC_ID_TIMEOUT_MS = 3_000L;
    /**
     * Accepts 22 to 150 characters drawn from letters, digits and + . = / _ - $ , { }. For
     * example, a 21-character id is rejected.
     */
    private static final Pattern SYNC_ID_PATTERN =
            Pattern.compile("^[0-9a-zA-Z+.=/_\\-$,{}]{22,150}$");

    /**
     * Created by the first getInstance call; later calls return it regardless of the context they
     * pass.
     */
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    /**
     * Ends in one of four outcomes: success, failure, timeout, or an exception thrown while
     * starting the lookup. Only the first outcome to flip the shared flag reaches the callback;
     * the rest are ignored.
     */
    private void resolveAppSetId(
            @NonNull Activity activity,
            @NonNull SyncIdCallback callback) {
        AtomicBoolean resolved = new AtomicBoolean(false);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable timeout = () -> onAppSetTimeout(resolved, callback);
        // Posted before the lookup starts, so the timeout also covers a lookup that never calls
        // back.
        mainHandler.postDelayed(timeout, SYNC_ID_TIMEOUT_MS);

        try {
            AppSetIdClient client = AppSet.getClient(activity.getApplicationContext());
            client.getAppSetIdInfo()
                    .addOnSuccessListener(info -> onAppSetIdSuccess(mainHandler, timeout, resolved, callback, info))
                    .addOnFailureListener(failure -> onAppSetIdFailure(mainHandler, timeout, resolved, callback, failure));
        } catch (Throwable t) {
            // Covers synchronous failures from getClient or getAppSetIdInfo. The pending timeout
            // is removed so that it does not fire later.
            mainHandler.removeCallbacks(timeout);
            if (resolved.compareAndSet(false, true)) {
                Log.w(TAG, "App Set ID unavailable: " + t.getMessage());
                callback.onSyncIdResolved(null);
            }
        }
    }

    private void prepareConsent(
            @NonNull Activity activity,
            String testDeviceHashedId,
            boolean syncAcrossDevicesWithAppSetId,
            @NonNull ConsentErrorCallback errorCallback) {
        // Without sync, the App Set lookup is skipped and the request is built with a null sync
        // id.
        if (!syncAcrossDevicesWithAppSetId) {
            requestConsentInfo(activity, testDeviceHashedId, null, errorCallback);
            return;
        }

        resolveAppSetId(activity, syncId -> onSyncIdReady(
                activity, errorCallback, testDeviceHashedId, syncId));
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * A null id fails here, so callers can pass info.getId() directly.
     */
    private static boolean isValidSyncId(@Nullable String syncId) {
        return syncId != null && SYNC_ID_PATTERN.matcher(syncId).matches();
    }

    private static void onAppSetTimeout(
            AtomicBoolean resolved,
            @NonNull SyncIdCallback callback) {
        if (resolved.compareAndSet(false, true)) {
            Log.w(TAG, "App Set ID lookup timed out; continuing without consent sync id.");
            callback.onSyncIdResolved(null);
        }
    }

    /**
     * Removes the timeout before checking the flag. A null info or an id that fails the pattern
     * still resolves, but with null, so consent proceeds without sync.
     */
    private static void onAppSetIdSuccess(
            Handler mainHandler,
            Runnable timeout,
            AtomicBoolean resolved,
            @NonNull SyncIdCallback callback,
            AppSetIdInfo info) {
        mainHandler.removeCallbacks(timeout);
        if (resolved.compareAndSet(false, true)) {
            String appSetId = info != null ? info.getId() : null;
            if (isValidSyncId(appSetId)) {
                callback.onSyncIdResolved(appSetId);
            } else {
                Log.w(TAG, "App Set ID is not a valid consent sync id; skipping sync.");
                callback.onSyncIdResolved(null);
            }
        }
    }

    private static void onAppSetIdFailure(
            Handler mainHandler,
            Runnable timeout,
            AtomicBoolean resolved,
            @NonNull SyncIdCallback callback,
            Exception failure) {
        mainHandler.removeCallbacks(timeout);
        if (resolved.compareAndSet(false, true)) {
            Log.w(TAG, "Failed to resolve App Set ID: " + failure.getMessage());
            callback.onSyncIdResolved(null);
        }
    }

    /**
     * The lookup can take up to three seconds, during which the activity may finish. In that case
     * onResult(null) reports completion with no error and no consent request.
     */
    private void onSyncIdReady(
            Activity activity,
            @NonNull ConsentErrorCallback errorCallback,
            String testDeviceHashedId,
            @Nullable String consentSyncId) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            errorCallback.onResult(null);
            return;
        }
        requestConsentInfo(activity, testDeviceHashedId, consentSyncId, errorCallback);
    }

    /**
     * Calls onConsentObtained only when ads can now be requested, and always calls onComplete
     * afterwards, even when a form error was logged.
     */
    private void onConsentFormResult(
            @NonNull ConsentFormCallback callback,
            @Nullable FormError formError) {
        if (formError != null) {
            Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (canRequestAds()) {
            callback.onConsentObtained();
        }
        callback.onComplete();
    }

    private static void loadAndShowConsentForm(
            Activity activity,
            @NonNull ConsentErrorCallback errorCallback) {
        // Runs from the success path of the consent-info update; its dismissal result, null or an
        // error, goes to the same error callback.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                errorCallback::onResult);
    }

    private void requestConsentInfo(
            Activity activity,
            String testDeviceHashedId,
            @Nullable String consentSyncId,
            @NonNull ConsentErrorCallback errorCallback) {
        ConsentDebugSettings debugSettings;
        // A non-empty hashed id switches to the EEA debug geography for that device; null or empty
        // gives default debug settings.
        if (testDeviceHashedId != null && !testDeviceHashedId.isEmpty()) {
            debugSettings = new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(testDeviceHashedId)
                    .build();
        } else {
            debugSettings = new ConsentDebugSettings.Builder(activity).build();
        }

        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings);
        // The sync id is set only when resolution produced one, so timeouts and failures simply
        // send the request without it.
        if (consentSyncId != null) {
            paramsBuilder.setConsentSyncId(consentSyncId);
        }
        ConsentRequestParameters params = paramsBuilder.build();

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> loadAndShowConsentForm(activity, errorCallback),
                errorCallback::onResult);
    }

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Returns true if ads can be requested or no consent form is available.
     */
    public boolean isConsentResolved() {
        // Equivalent to canRequestAds() || !isConsentFormAvailable(). For example, a status with
        // no ad permission and no form still counts as resolved.
        return consentInformation.canRequestAds()
                || (!consentInformation.canRequestAds() && !consentInformation.isConsentFormAvailable());
    }

    /**
     * Returns true if ads can be requested.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Gathers consent from the user.
     */
    public void gatherConsent(
            @NonNull Activity activity,
            String testDeviceHashedId,
            @NonNull ConsentFormCallback callback) {
        // Always asks for App Set ID sync.
        gatherConsentWithFallback(activity, testDeviceHashedId, true, callback);
    }

    /**
     * Gathers consent from the user.
     */
    public void gatherConsentWithFallback(
            @NonNull Activity activity,
            String testDeviceHashedId,
            boolean syncAcrossDevicesWithAppSetId,
            @NonNull ConsentFormCallback callback) {
        // Only starts the asynchronous work; the check below runs at once against the consent
        // state already stored.
        prepareConsent(
                activity,
                testDeviceHashedId,
                syncAcrossDevicesWithAppSetId,
                formError -> onConsentFormResult(callback, formError));

        // When ads are already allowed, onConsentObtained fires here and can fire again later from
        // onConsentFormResult.
        if (canRequestAds()) {
            callback.onConsentObtained();
        }
    }

    /**
     * Returns true if a consent form is available to be shown.
     */
    public boolean isConsentFormAvailable() {
        return consentInformation.isConsentFormAvailable();
    }

    /**
     * Returns true if privacy options are required.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Shows the privacy options form.
     */
    public void showPrivacyOptionsForm(
            @NonNull Activity activity,
            @NonNull ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }

    /**
     * When both methods are called, onConsentObtained comes before onComplete.
     */
    public interface ConsentFormCallback {
        void onComplete();
        void onConsentObtained();
    }

    /**
     * Called with null when there is no error, including when the activity has already finished.
     */
    public interface ConsentErrorCallback {
        void onResult(@Nullable FormError formError);
    }

    /**
     * Receives null whenever no usable sync id was found.
     */
    private interface SyncIdCallback {
        void onSyncIdResolved(@Nullable String syncId);
    }
}
