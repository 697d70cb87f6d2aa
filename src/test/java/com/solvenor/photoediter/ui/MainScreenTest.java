/*
 * Robolectric checks of the main screen and the ways into it. A launcher start with the language
 * and onboarding flags set and premium on goes from the splash straight to the main screen. A
 * returning user's trip to the background and back is checked for an app-open ad request, with and
 * without premium. The home buttons, the drawer's language picker, back with the exit dialog, the
 * discount countdown, the privacy page and a camera result without its picture are each driven
 * through the activity. openMain and started are the shared helpers for building the screen and
 * reading what it launched.
 */
package com.solvenor.photoediter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanbenix.adsmodule.AdIdOverrides;
import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.AdSlot;
import com.lanbenix.billing.dialog.ProDiscountDialog;
import com.lanbenix.languagepicker.utils.SplashFlags;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.camera.CameraFiltersActivity;
import com.solvenor.photoediter.ui.camera.MyAlbumActivity;
import com.solvenor.photoediter.ui.leftmenu.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import kotlin.Unit;
import premium.PremiumHelper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built without an intent; the idle runs what creation posted to the main looper.
     */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fails when nothing was started. It consumes the intent it reads, so consecutive calls see
     * consecutive launches.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherStartOfAReturningPremiumUserReachesTheMainScreen() {
        // A second start: the picker module remembers that language and onboarding were done.
        SplashFlags.Companion.getInstance().setLanguageDone(app);
        SplashFlags.Companion.getInstance().setOnboardingDone(app);
        // With premium on, the splash starts MainActivity. BaseSplashFlowTest's second start,
        // without premium, gets PurchaseActivity instead.
        PremiumHelper.setPremium(app, true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.btnCamera));
        // The discount offer is not for premium users: no gift-box countdown.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.layoutGifBox)).getChildCount());
    }

    @Test
    public void returningToTheMainScreenAsksForAnAppOpenAdUnlessPremium() {
        // A device creates the manifest's providers at process start; Robolectric when their
        // authority is first used. androidx.startup's provider starts the process lifecycle.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".androidx-startup").close();
        // The first call runs without premium and must ask for an ad; the second runs with premium
        // and must not. Each call builds a fresh splash and main screen and destroys both at the
        // end.
        assertTrue(returnToMainAsksForAnAppOpenAd());
        PremiumHelper.setPremium(app, true);
        assertFalse(returnToMainAsksForAnAppOpenAd());
    }

    /** A returning user's start; then the main screen goes to the background and comes back. */
    private boolean returnToMainAsksForAnAppOpenAd() {
        SplashFlags.Companion.getInstance().setLanguageDone(app);
        SplashFlags.Companion.getInstance().setOnboardingDone(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // The splash is taken down so that the main screen built next is the only one to go to the
        // background and return.
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An app-open unit that nothing has preloaded yet.
        String unit = "ca-app-pub-0/" + System.nanoTime();
        AdIdOverrides.INSTANCE.applyOverrides(Collections.singletonMap(AdSlot.APP_OPEN, unit),
                AdIdOverrides.Source.MANUAL, "");
        // Stopping and then restarting the screen, with a second of clock after each step, plays
        // the app going to the background and coming back.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The return neither navigates away nor finishes the screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(main.get().isFinishing());
        // The wait for a first response runs at once unless a preloader was started for the unit.
        boolean[] asked = {true};
        // The clock is not advanced after this, and idle only runs tasks due now. The 60 000 ms
        // limit therefore cannot end the wait, and only a missing preloader lets the callback run
        // at once.
        AdManager.INSTANCE.awaitFirstResponse(unit, 60_000, () -> {
            asked[0] = false;
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the override so later calls and tests do not see this unit.
        AdIdOverrides.INSTANCE.reset();
        main.pause().stop().destroy();
        return asked[0];
    }

    @Test
    public void eachHomeButtonStartsItsScreen() {
        // Granted up front so the camera tap is checked with the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain();
        // Past the one-second throttle that gallery and album taps share with the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.btnAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyAlbumActivity.class.getName(), started(main));
        main.findViewById(R.id.btnCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CameraFiltersActivity.class.getName(), started(main));
        main.findViewById(R.id.btnGallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system photo picker, whose result goes on to the crop screen.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void choosingALanguageInTheDrawerRelocalisesTheApp() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The item is passed straight to the activity's listener, without opening the drawer.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_language));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("LanguagePickerDialog");
        // The picker's own view is the RecyclerView.
        RecyclerView list = (RecyclerView) picker.requireView();
        // Measured and laid out by hand so the adapter binds rows and
        // findViewHolderForAdapterPosition has a holder for position 2. The raw ints carry no mode
        // bits, so 1000 and 2000 read as UNSPECIFIED specs with those sizes.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // English, Español, Français, ...
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rlItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", Locale.getDefault().getLanguage());
        // Both the JVM default and the activity's base context must be switched, not just one of
        // them.
        assertEquals("fr", main.getBaseContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The screen is built again in French, drawer included.
        MainActivity relocalised = screen.get();
        // Appareil photo and Langue are the French texts of the camera label and the drawer item,
        // so both show the rebuilt screen's resources.
        assertEquals("Appareil photo", ((TextView) relocalised.findViewById(R.id.tvCamera)).getText().toString());
        NavigationView relocalisedDrawer = relocalised.findViewById(R.id.nav_view);
        assertEquals("Langue", relocalisedDrawer.getMenu().findItem(R.id.nav_language).getTitle().toString());
    }

    @Test
    public void backOpensTheExitDialogAndExitFinishes() {
        MainActivity main = openMain();
        // Back goes through the dispatcher, the same path a system back press takes.
        main.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.exitButton).performClick();
        // Exit both closes the dialog and finishes the activity.
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void countdownExpiryShowsTheDiscountDialog() {
        MainActivity main = openMain();
        // 201 seconds of main-looper time run the countdown out; the newest dialog is then the
        // discount offer, already showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDiscountDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyLoadsThePolicyPage() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.webView);
        // The shadow records the last URL given to the WebView. The page is a bundled asset, not a
        // remote one.
        assertEquals("file:///android_asset/policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aCameraResultWithoutItsPictureOpensNothing() {
        MainActivity main = openMain();
        // Clears launches made while the screen was created, so only the effect of the result is
        // checked.
        shadowOf(main).clearNextStartedActivities();
        // Request code 3000 with RESULT_OK, but the intent holds only an unrelated extra, so the
        // picture the handler looks for is absent.
        main.onActivityResult(3000, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
