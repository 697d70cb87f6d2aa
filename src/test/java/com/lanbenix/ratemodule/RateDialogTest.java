/*
 * Robolectric check of the rate dialog. The negative button closes it without calling the callback
 * and without starting an activity. The positive button opens the store page for the given package
 * and calls the rated callback once. A counter shared with the callback records how often rating
 * was reported across the two dialogs shown on the same activity.
 */
package com.lanbenix.ratemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.app.AlertDialog;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private AlertDialog show(Activity activity, AtomicInteger rated) {
        RateDialog.Companion.newInstance(activity, "com.example.app", () -> {
            rated.incrementAndGet();
            // The callback is a Kotlin function returning Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }).showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog just shown is the newest one, so the second call returns its own dialog
        // rather than the first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateOpensTheStorePageAndReportsRated() {
        // A plain Activity: MaterialButton needs androidx.core's lStar attribute, which this build strips.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger rated = new AtomicInteger();

        show(activity, rated).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rated.get());
        assertNull(shadowOf(activity).getNextStartedActivity());

        show(activity, rated).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The store link carries the package name that was passed to newInstance.
        assertEquals("market://details?id=com.example.app", market.getDataString());
        assertEquals(1, rated.get());
    }
}
