/*
 * Robolectric checks of the order in which the splash opens the start-up screens. Each test
 * launches the splash with the launcher intent and advances the main-looper clock. answer then
 * plays the part of each finished screen: it passes RESULT_OK back to the splash and reads the
 * next intent the splash starts. A fresh install goes language, then onboarding, then paywall; a
 * second start in the same test goes straight to the paywall; and nothing starts before the splash
 * wait ends.
 */
package com.lanbenix.languagepicker.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.lanbenix.languagepicker.model.OnboardingItem;
import com.lanbenix.languagepicker.onboarding.OnboardingActivity;
import com.solvenor.photoediter.ui.SplashActivity;
import com.solvenor.photoediter.ui.purchase.PurchaseActivity;
import com.solvenor.photoediter.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app's splash as the launcher does and runs the clock the given seconds. */
    private SplashActivity start(int seconds) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // idleFor moves the paused main-looper clock forward and runs every task that falls due.
        // The splash's delayed start therefore fires only if it is due within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return splash;
    }

    /** Answers the step the splash started and returns what it starts next. */
    private static Intent answer(SplashActivity splash, Intent step) {
        shadowOf(splash).receiveResult(step, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the result started nothing.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesLanguageThenOnboardingThenPaywall() {
        SplashActivity splash = start(5);

        Intent language = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());

        Intent onboarding = answer(splash, language);
        // The flag is set once the language step has answered. The second test relies on it and on
        // the intro flag to skip both screens.
        assertTrue(AppSettings.isFirstRunLanguage());
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        ArrayList<OnboardingItem> pages = onboarding.getParcelableArrayListExtra("onboarding_items", OnboardingItem.class);
        assertEquals(3, pages.size());

        Intent paywall = answer(splash, onboarding);
        assertTrue(AppSettings.isFirstTimeIntro());
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        assertTrue(paywall.getBooleanExtra("from_splash_key", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartSkipsLanguageAndOnboarding() {
        SplashActivity first = start(5);
        Intent onboarding = answer(first, shadowOf(first).getNextStartedActivity());
        // The paywall intent this returns is not needed; the first run only has to set the flags.
        answer(first, onboarding);

        SplashActivity second = start(5);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nothingStartsBeforeTheSplashTimeIsUp() {
        // The five-second run above starts the language screen and four seconds start nothing, so
        // the splash wait lies above four and at most five seconds.
        SplashActivity splash = start(4);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
