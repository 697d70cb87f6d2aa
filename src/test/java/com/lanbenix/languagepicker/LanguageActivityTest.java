package com.lanbenix.languagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.lanbenix.languagepicker.utils.LanguagePickerState;
import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    @Test
    public void choosingALanguageStoresItAndAppliesItsLocale() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lp_rv_language);
        shadowOf(Looper.getMainLooper()).idle();

        // The third row is Français.
        list.getChildAt(2).findViewById(R.id.rlItem).performClick();
        activity.findViewById(R.id.lp_btn_done).performClick();

        assertEquals("fr", LanguagePickerState.INSTANCE.getLanguageCode(activity));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources()
                .getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
