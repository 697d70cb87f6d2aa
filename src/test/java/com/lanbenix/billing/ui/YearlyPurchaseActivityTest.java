package com.lanbenix.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingHelper;
import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import offer.OfferEligibility;
import premium.PremiumHelper;

@RunWith(RobolectricTestRunner.class)
public class YearlyPurchaseActivityTest {

    public static class Paywall extends YearlyPurchaseActivity {
        int failedCode = -1;
        int completed;

        @Override public String getWeeklyProductId() { return "premium_weekly_14"; }
        @Override public String getYearlyProductId() { return "premium_yearly_39"; }
        @Override public List<String> getSubscriptionIds() { return Arrays.asList("premium_weekly_14", "premium_yearly_39"); }
        @Override public List<String> purchaseInAppIds() { return Collections.singletonList("premium"); }
        @Override public List<ComparisonItem> getComparisonItems() {
            return Arrays.asList(new ComparisonItem(0, 0, false),
                    new ComparisonItem(R.drawable.ic_compare_1, R.string.text_compare_1, true));
        }
        @Override public boolean showsFreeTrial() { return true; }
        @Override public void onPurchaseCompleted(BillingResult billingResult, List<? extends Purchase> purchases) { completed++; }
        @Override public void onPurchaseFailed(int responseCode, String message) { failedCode = responseCode; }
        @Override public void onPurchaseCleared() { }
    }

    private Paywall open() {
        Paywall paywall = Robolectric.buildActivity(Paywall.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return paywall;
    }

    @Test
    public void paywallWithoutPlayStoreShowsNoPriceAndBuyingFails() {
        Paywall paywall = open();

        LinearLayout rows = paywall.findViewById(R.id.layoutComparison);
        assertEquals(2, rows.getChildCount());
        assertEquals("", ((TextView) paywall.findViewById(R.id.tvWeeklyPrice)).getText().toString());
        assertEquals("", ((TextView) paywall.findViewById(R.id.tvYearlyPrice)).getText().toString());
        assertTrue(paywall.findViewById(R.id.planYearly).isSelected());

        paywall.findViewById(R.id.planWeekly).performClick();
        paywall.findViewById(R.id.btnContinue).performClick();

        assertEquals(BillingResponseCode.ITEM_UNAVAILABLE, paywall.failedCode);
        assertEquals(0, paywall.completed);
        assertFalse(paywall.isFinishing());
        assertNull(BillingHelper.getInstance());
        assertFalse(paywall.isPurchased());
    }

    @Test
    public void premiumMarkedByTestCodeIsSeenByPaywallAndOffer() {
        Paywall paywall = open();
        assertFalse(paywall.isPurchased());
        assertTrue(OfferEligibility.isEligible(paywall));

        PremiumHelper.setPremium(paywall, true);

        assertTrue(paywall.isPurchased());
        assertFalse(OfferEligibility.isEligible(paywall));
    }
}
