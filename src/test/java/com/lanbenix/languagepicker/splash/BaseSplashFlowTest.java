package com.lanbenix.languagepicker.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.lanbenix.languagepicker.model.OnboardingItem;
import com.lanbenix.languagepicker.onboarding.OnboardingActivity;
import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import premium.PremiumHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashFlowTest {

    public static class Paywall extends Activity {
    }

    /** The base with SplashActivity's choices, less what needs the main screen. */
    public static class TestSplash extends BaseSplashWithOnboardingActivity {
        boolean mainStarted;
        int languageHooks;
        int onboardingHooks;
        boolean billingStarted;

        @Override public void onBillingSetupFinished() { }
        @Override public void onBillingStarted() { billingStarted = true; }
        @Override public void initServices() { }
        @Override public void initAds() { }

        @Override
        public ArrayList<OnboardingItem> getOnboardingItems() {
            return new ArrayList<>(Arrays.asList(
                    new OnboardingItem("One", "First", R.drawable.img_intro_1),
                    new OnboardingItem("Two", "Second", R.drawable.img_intro_2)));
        }

        @Override public void onLanguageSelected() { languageHooks++; }
        @Override public void onOnboardingFinished() { onboardingHooks++; }
        @Override public void startMainActivity(boolean isFromSplash) { mainStarted = true; finish(); }
        @Override public boolean shouldShowLanguageAds() { return false; }
        @Override public boolean shouldShowOnboardingAds() { return false; }

        @Override
        public Class<?> getPurchaseActivityClass() {
            return PremiumHelper.isPremium(this) ? null : Paywall.class;
        }

        @Override public int getAppIcon() { return R.mipmap.ic_launcher; }
        @Override public int getAppName() { return R.string.app_name; }
        @Override public List<String> getInAppProductIds() { return Arrays.asList("premium"); }
        @Override public List<String> getSubscriptionIds() { return Arrays.asList("premium_weekly_14"); }
    }

    private static TestSplash startAndWait() {
        ActivityController<TestSplash> controller = Robolectric.buildActivity(TestSplash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return controller.get();
    }

    /** Answers the step the splash started and returns what it starts next. */
    private static Intent answer(TestSplash splash, Intent step) {
        shadowOf(splash).receiveResult(step, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesLanguageThenOnboardingThenPaywall() {
        TestSplash splash = startAndWait();
        ShadowActivity shadow = shadowOf(splash);

        Intent language = shadow.getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());

        Intent onboarding = answer(splash, language);
        assertEquals(1, splash.languageHooks);
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        ArrayList<OnboardingItem> pages = onboarding.getParcelableArrayListExtra("onboarding_items", OnboardingItem.class);
        assertEquals(2, pages.size());

        Intent paywall = answer(splash, onboarding);
        assertEquals(1, splash.onboardingHooks);
        assertEquals(Paywall.class.getName(), paywall.getComponent().getClassName());
        assertTrue(paywall.getBooleanExtra("from_splash_key", false));
        assertFalse(splash.mainStarted);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartSkipsLanguageAndOnboarding() {
        TestSplash first = startAndWait();
        Intent onboarding = answer(first, shadowOf(first).getNextStartedActivity());
        answer(first, onboarding);

        TestSplash second = startAndWait();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(Paywall.class.getName(), next.getComponent().getClassName());
        assertEquals(0, second.languageHooks + second.onboardingHooks);
    }

    @Test
    public void premiumUserSkipsThePaywall() {
        TestSplash first = startAndWait();
        answer(first, answer(first, shadowOf(first).getNextStartedActivity()));
        PremiumHelper.setPremium(first, true);

        TestSplash second = startAndWait();
        assertTrue(second.mainStarted);
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void billingConnectsWhenTheSplashOpens() {
        assertTrue(Robolectric.buildActivity(TestSplash.class).setup().get().billingStarted);
    }

    @Test
    public void nothingStartsBeforeTheSplashTimeIsUp() {
        ActivityController<TestSplash> controller = Robolectric.buildActivity(TestSplash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
