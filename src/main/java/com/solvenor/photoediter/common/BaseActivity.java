/*
 * A base activity that gives subclasses edge-to-edge drawing, bar icon tones matched to night
 * mode, root inset handling, and helpers for analytics, network checks and garbage collection.
 * onCreate posts enableEdgeToEdge to the decor view's queue, so it runs after onCreate returns.
 * onCreate also fetches FirebaseAnalytics and installs a listener that passes system bar and
 * cutout insets to applyInsets. onResume hides the ad container for premium users and resets the
 * bar icon tone.
 */
package com.solvenor.photoediter.common;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvenor.photoediter.App;

import insets.InsetsHelper;

public class BaseActivity extends AppCompatActivity {
    public static String TAG = BaseActivity.class.getSimpleName();


    private FirebaseAnalytics analytics;


    private void setupWindowInsets() {
        // The decor background is filled with the theme color because the bars set up in
        // enableEdgeToEdge have transparent scrims.
        View decorView = getWindow().getDecorView().getRootView();
        getWindow().getDecorView()
                .setBackgroundColor(getColor(com.solvenor.cartoonme.artphotoeditor.R.color.theme_background));
        if (decorView == null) return;
        // Pass the original parent insets
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Asking for both types at once yields the larger inset on each side. Returning
                // CONSUMED keeps these insets from reaching child views.
                Insets bars = insets.getInsets(
                        WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.systemBars());
                applyInsets(v, bars);
                return WindowInsetsCompat.CONSUMED;

            }
        });
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * Only requests finalization and collection; the runtime may ignore both requests.
     */
    public void collectGarbage() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Subclasses may override this to pad their own views; by default it delegates to
     * InsetsHelper.
     */
    public void applyInsets(View insetView, Insets insets) {
        InsetsHelper.apply(insetView, insets);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    protected boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * contentType becomes the event name, not a parameter. analytics is set in onCreate, so a call
     * before that throws NullPointerException.
     */
    public void logItemEvent(String itemId, String itemName, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        analytics.logEvent(contentType, bundle);
    }

    /**
     * setAppearanceLight true means dark icons, so darkMode true gives light icons on both bars.
     */
    protected void setLightSystemBars(Boolean darkMode) {
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().getDecorView()
        );
        windowInsetsController.setAppearanceLightStatusBars(!darkMode);
        windowInsetsController.setAppearanceLightNavigationBars(!darkMode);
    }


    private Boolean isDarkMode() {
        // Keeps only the night bits of uiMode; both NO and UNDEFINED count as light.
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void enableEdgeToEdge() {
        // The posted call can run after the activity has started finishing, so it does nothing
        // then.
        if (isDestroyed() || isFinishing()) return;
        // Color 0 makes both scrims transparent; night mode uses the dark style for both bars.
        SystemBarStyle barStyle = SystemBarStyle.light(0, 0);
        SystemBarStyle darkStyle = SystemBarStyle.dark(0);
        if (this.isDarkMode()) {
            barStyle = darkStyle;
        }
        EdgeToEdge.enable(this, barStyle, barStyle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().post(this::enableEdgeToEdge);
        analytics = FirebaseAnalytics.getInstance(this);
        setupWindowInsets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.onCreate stores the instance before any activity starts. The view is hidden only if
        // the current layout contains lnAds.
        if (App.getInstance().isPremium) {
            View lnAds = findViewById(com.solvenor.cartoonme.artphotoeditor.R.id.lnAds);
            if (lnAds != null) {
                lnAds.setVisibility(View.GONE);
            }
        }
        // Reapplied on each resume so the icon tone follows a night-mode change.
        this.setLightSystemBars(this.isDarkMode());
    }
}
