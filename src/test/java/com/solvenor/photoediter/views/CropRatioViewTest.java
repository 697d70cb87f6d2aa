/*
 * Tests the ratio sheet RatioFragment, shown from the Host activity. Host records each
 * RatioClickListener callback as a string in calls. The sheet opens with position 4 preselected.
 * The test checks that this shows 4:3 in the selected colour, that tapping 2.35:1 sends the
 * width:height pair and then the index, and that the highlight moves. Cancel dismisses the sheet.
 */
package com.solvenor.photoediter.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropRatioViewTest {

    /**
     * Declared static so Robolectric can create it without an outer instance.
     */
    static class Host extends AppCompatActivity implements CropRatioView.RatioClickListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onOriginalRatioSelected() {
            calls.add("original");
        }

        @Override
        public void onCustomRatioSelected() {
            calls.add("custom");
        }

        @Override
        public void onRatioSelected(int width, int height) {
            calls.add(width + ":" + height);
        }

        @Override
        public void onRatioIndexChanged(int ratioIndex) {
            calls.add("index " + ratioIndex);
        }
    }

    @Test
    public void sheetForwardsChoicesAndKeepsTheSelectedPosition() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The theme is set on the host before the sheet is shown and inflates from it.
        host.setTheme(R.style.AppTheme);
        RatioFragment fragment = new RatioFragment();
        fragment.setOnRatioClickListener(host);
        // Position 4 is the 4:3 entry, as the colour check below shows.
        fragment.setSelectedPosition(4);
        fragment.show(host.getSupportFragmentManager(), "ratio");
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertNotNull(root);
        TextView ratio43 = root.findViewById(R.id.tv4_3);
        TextView ratio235 = root.findViewById(R.id.tv235_1);
        int selectedColor = host.getColor(R.color.colorPrimary);
        assertEquals(selectedColor, ratio43.getCurrentTextColor());

        ratio235.performClick();
        // Exactly two calls in this order: the ratio as 235:100, then index 13. The original and
        // custom callbacks are not called.
        assertEquals("[235:100, index 13]", host.calls.toString());
        assertEquals(selectedColor, ratio235.getCurrentTextColor());
        // The previously selected 4:3 entry goes back to purple.
        assertEquals(host.getColor(R.color.purple), ratio43.getCurrentTextColor());

        root.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel removes the fragment once the looper has run the dismissal.
        assertTrue(!fragment.isAdded());
    }
}
