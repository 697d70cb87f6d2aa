/*
 * An Application subclass that sets up process-wide services and decides, on each foreground
 * start, whether to pass the start on to the parent's onStart. onCreate prepares a skia cache
 * directory and stores the singleton. It then sets up, in this order: preferences, Toasty, the
 * RxJava error handler, a first-run asset pack download, and Firebase with App Check.
 * recordOpenTime writes the static freshLaunch and openTime, and the next onStart reads them once
 * to skip the parent within a minute.
 */
package com.solvenor.photoediter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDex;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.sdk.AppLovinWebViewActivity;
import com.lanbenix.adsmodule.AdsApplication;
import com.lanbenix.adsmodule.AdsUtils;
import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.lanbenix.languagepicker.utils.LanguagePickerState;
import com.darsh.multipleimageselect.utils.PermissionHelper;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.solvenor.photoediter.ui.SplashActivity;
import com.solvenor.photoediter.ui.leftmenu.PrivacyActivity;
import com.solvenor.photoediter.ui.pickimages.PickImagesActivity;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.AssetPackHelper;
import com.solvenor.photoediter.utils.PreferencesManager;

import es.dmoral.toasty.Toasty;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;

import kotlin.Unit;

public class App extends AdsApplication {

    /**
     * Set in onCreate, so getInstance returns null before that point.
     */
    private static App instance;
    /**
     * Read by BaseActivity.onResume to hide the lnAds view. Nothing in this class sets it.
     */
    public boolean isPremium;

    /**
     * Cleared by the next onStart, so the one-minute skip covers a single start.
     */
    public static boolean freshLaunch = false;

    /**
     * Taken from elapsedRealtime in ms, so changes to the wall clock do not affect the interval.
     */
    private static long openTime = 0;
    private static final long AD_INTERVAL_MS = 60000;

    private void initToasty() {
        Toasty.Config.getInstance()
                .allowQueue(true)
                .apply();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The default FirebaseApp must exist before FirebaseAppCheck.getInstance reads it. Play
     * Integrity is then installed as the provider.
     */
    private void initFirebase() {
        FirebaseApp.initializeApp(/*context=*/ this);
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext and run before onCreate, so that classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityPreCreated(activity, savedInstanceState);

        // From API 34 only, hides the navigation bar for activities that AdsUtils reports as
        // skipped, before their onCreate runs. A null controller is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (AdsUtils.INSTANCE.isSkippedActivity(activity)) {
                WindowInsetsController controller = activity.getWindow().getDecorView().getWindowInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.navigationBars());
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failure here is printed and startup continues.
            File skiaCacheDir = new File(getCacheDir(), "skia");
            if (!skiaCacheDir.exists()) {
                skiaCacheDir.mkdirs();
            }
            System.setProperty("skia.cache.dir", skiaCacheDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every call after this line can rely on getInstance returning this object.
        instance = this;
        PreferencesManager.getInstance().init(this);
        initToasty();
        setupRxErrorHandler();
        startAssetPackDownload();
        initFirebase();

        // Each time this callback fires, it records the open time so that the next onStart within
        // a minute skips the parent. Unit.INSTANCE satisfies the Kotlin function type.
        PermissionHelper.setSettingsCallback(() -> {
            recordOpenTime();
            return Unit.INSTANCE;
        });
    }

    /**
     * Starts a download only on the first language run and only with a network. Nothing here
     * retries it later.
     */
    private void startAssetPackDownload() {
        if (AppSettings.isFirstRunLanguage()) {
            if (AssetPackHelper.isNetworkAvailable(this)) {
                AssetPackHelper.getInstance(this).downloadAssetPack(null);
            }
        }
    }

    /**
     * Installing a handler means errors RxJava cannot deliver are printed instead of reaching the
     * thread's uncaught exception handler.
     */
    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> {
            e.printStackTrace();
            if (e instanceof UndeliverableException) {
                new StringBuilder().append("setErrorHandlerRxjava: ").append(e);
            }
        });
    }

    /**
     * Records the current time so that an {@link #onStart} within the next minute
     * skips the app-open ad.
     */
    public static void recordOpenTime() {
        freshLaunch = true;
        openTime = SystemClock.elapsedRealtime();
    }

    /**
     * Three cases set isForeground and return without calling super: the language picker is
     * showing, the start comes under a minute after recordOpenTime, or the current activity is one
     * of the listed screens. A null currentActivity fails every instanceof test and never reaches
     * isSkippedActivity. For example, recordOpenTime at 5,000 ms and onStart at 50,000 ms gives
     * 45,000 < 60,000, so the parent is skipped. At 70,000 ms the difference is 65,000, and the
     * activity checks decide.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (LanguagePickerState.INSTANCE.isShowing()) {
            AdsApplication.isForeground = true;
            return;
        }
        // Skip the app-open ad when returning within a minute after recordOpenTime().
        if (freshLaunch) {
            // The flag is cleared before the time test, so a late start also uses it up.
            freshLaunch = false;
            if (SystemClock.elapsedRealtime() - openTime < AD_INTERVAL_MS) {
                isForeground = true;
                return;
            }
        }
        // Ignore when starting key screens
        if (currentActivity instanceof SplashActivity || currentActivity instanceof PickImagesActivity
                || currentActivity instanceof LanguageActivity || currentActivity instanceof PrivacyActivity
                || (currentActivity != null && AdsUtils.INSTANCE.isSkippedActivity(currentActivity))
                || currentActivity instanceof AppLovinFullscreenActivity
                || currentActivity instanceof AppLovinWebViewActivity
                || currentActivity instanceof AudienceNetworkActivity)
            isForeground = true;
        else super.onStart(owner);
    }
}
