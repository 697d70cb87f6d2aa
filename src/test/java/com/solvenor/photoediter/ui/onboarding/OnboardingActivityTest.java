/*
 * Two Robolectric tests of the onboarding pager, both backed by PreferencesManager-stored
 * settings. The first taps Next through the pages and checks that AppSettings.isFirstTimeIntro
 * stays false until the tap on the last page, which sets it, starts MainActivity and finishes. The
 * second sets the flag beforehand and expects MainActivity at once, with no pages inflated and no
 * second start on back.
 */
package com.solvenor.photoediter.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.MainActivity;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Test
    public void runsItsPagesToTheEndAndMarksItselfDone() {
        // AppSettings reads through PreferencesManager, so the manager must be initialised before
        // the activity is built.
        PreferencesManager.getInstance().init(RuntimeEnvironment.getApplication());
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.screen_viewpager);
        TextView next = activity.findViewById(R.id.next_button);

        next.performClick();
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two taps move from page 0 to page 2, the last page, where Next is relabelled
        // get_started.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.get_started), next.getText().toString());
        assertFalse(AppSettings.isFirstTimeIntro());

        // A tap on the last page stores the flag, starts Main and finishes.
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isFirstTimeIntro());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReturningLaunchGoesOnToMainWithoutShowingThePages() {
        PreferencesManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppSettings.setFirstTimeIntro(true);
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A missing Next button shows the pager layout was never set.
        assertNull(activity.findViewById(R.id.next_button));
        // Back does not lead to Main a second time.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The start of Main was already taken from the queue above, so null here means back
        // started nothing more.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
