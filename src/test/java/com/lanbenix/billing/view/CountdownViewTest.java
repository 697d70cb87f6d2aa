/*
 * Tests CountdownView, which shows the seconds left as mm:ss in tvCountdown and calls its expiry
 * callback when time runs out. The first test steps the main looper clock past the end and checks
 * that the callback fires once. The second checks that removing the view's children stops it from
 * firing at all.
 */
package com.lanbenix.billing.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    @Test
    public void countdownCallsExpiryOnceTimeIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        int[] expired = {0};
        CountdownView countdown = new CountdownView(activity, box, 3, () -> { expired[0]++; return Unit.INSTANCE; });
        countdown.setShowCountdown(true);
        box.addView(countdown);
        TextView text = countdown.findViewById(R.id.tvCountdown);
        assertEquals("00:03", text.getText().toString());

        // One one-second tick lands in the first 1.5 s, so the label has moved from 00:03 to
        // 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, expired[0]);
        assertEquals("00:02", text.getText().toString());

        // Five more seconds run well past the end; the callback still fires only once and the
        // label stays at 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, expired[0]);
        assertEquals("00:00", text.getText().toString());
    }

    @Test
    public void clearedCountdownNeverExpires() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        int[] expired = {0};
        CountdownView countdown = new CountdownView(activity, box, 2, () -> { expired[0]++; return Unit.INSTANCE; });
        box.addView(countdown);

        // Here the box is never set as content and setShowCountdown is never called; the expiry
        // still must not come once the view's children are removed.
        countdown.removeAllViews();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(0, expired[0]);
    }
}
