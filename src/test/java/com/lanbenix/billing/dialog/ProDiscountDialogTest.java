/*
 * Tests ProDiscountDialog's two exits: buying closes the dialog and runs only the buy callback,
 * while the close button or a cancel runs only the dismiss callback. show() builds a fresh
 * activity and dialog on each call. The counters are one-element arrays so the lambdas can change
 * them.
 */
package com.lanbenix.billing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ProDiscountDialogTest {

    /**
     * JUnit makes a new test instance for each test, so both counters start at zero in every test.
     */
    private final int[] bought = {0};
    private final int[] dismissed = {0};

    private ProDiscountDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProDiscountDialog dialog = new ProDiscountDialog(activity, "pro_yearly_discount_3",
                () -> { bought[0]++; return Unit.INSTANCE; },
                () -> { dismissed[0]++; return Unit.INSTANCE; });
        dialog.show();
        return dialog;
    }

    @Test
    public void buyClosesTheOfferAndStartsThePurchase() {
        ProDiscountDialog dialog = show();
        assertTrue(dialog.isShowing());
        // No product details were loaded, so no price is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvDiscountPrice).getVisibility());

        dialog.findViewById(R.id.btnDiscountBuy).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, bought[0]);
        assertEquals(0, dismissed[0]);
    }

    @Test
    public void noThanksAndBackDismissWithoutBuying() {
        ProDiscountDialog dialog = show();
        dialog.findViewById(R.id.btnDiscountClose).performClick();
        assertFalse(dialog.isShowing());

        ProDiscountDialog again = show();
        again.cancel();
        // Idling delivers the dismiss that cancel queues on the main looper, giving the second
        // dismissed count.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, bought[0]);
        assertEquals(2, dismissed[0]);
    }
}
