/*
 * Robolectric checks of the language picker. The first test taps a row and the done button on a
 * LanguageActivity. It expects the language code to be stored, the JVM default locale and the
 * application's configuration to switch, and the activity to finish with RESULT_OK. The second
 * test drives a first launch from the splash through the picker, hands the picker's result back to
 * the splash and checks that the onboarding opened next is in Spanish. The teardown undoes the
 * global locale and picker state that both tests change.
 */
package com.lanbenix.languagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.lanbenix.languagepicker.model.OnboardingItem;
import com.lanbenix.languagepicker.onboarding.OnboardingActivity;
import com.lanbenix.languagepicker.utils.LanguagePickerState;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /**
     * Captured when JUnit builds the instance for each test, before the test body changes the
     * default.
     */
    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
        // Clears the picker singleton's showing flag, so a later test does not start with it still
        // set.
        LanguagePickerState.INSTANCE.setShowing(false);
    }

    @Test
    public void choosingALanguageStoresItAndAppliesItsLocale() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lp_rv_language);
        // Runs pending main-looper work so the list has laid out its rows before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();

        // The third row is Français.
        list.getChildAt(2).findViewById(R.id.rlItem).performClick();
        activity.findViewById(R.id.lp_btn_done).performClick();

        // The choice is checked in three places: the stored code, the JVM default locale and the
        // locale of the application's configuration.
        assertEquals("fr", LanguagePickerState.INSTANCE.getLanguageCode(activity));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources()
                .getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spanishChosenAtTheFirstStartShowsTheOnboardingInSpanish() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Six seconds passes the splash wait, which BaseSplashFlowTest puts above four and at most
        // five seconds, so the splash has started its next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent languageStep = shadowOf(splash).getNextStartedActivity();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, languageStep).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The second row is Español.
        RecyclerView list = language.findViewById(R.id.lp_rv_language);
        list.getChildAt(1).findViewById(R.id.rlItem).performClick();
        language.findViewById(R.id.lp_btn_done).performClick();
        // Robolectric does not deliver the picker's result to the splash by itself, so RESULT_OK
        // is handed back here. The idle that follows lets the splash start onboarding.
        shadowOf(splash).receiveResult(languageStep, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent onboardingStep = shadowOf(splash).getNextStartedActivity();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, onboardingStep).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView next = onboarding.findViewById(R.id.next_button);
        assertEquals("Siguiente", next.getText().toString());
        // The pages travel in the onboarding intent under onboarding_items. The splash builds them
        // after the switch to Spanish, so their text is already translated.
        OnboardingItem first = onboardingStep.getParcelableArrayListExtra("onboarding_items", OnboardingItem.class).get(0);
        assertEquals("Conviértete en caricatura", first.getTitle());
    }
}
