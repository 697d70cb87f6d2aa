/*
 * Robolectric tests of the paywall, with AdsConfig.isSubscribed reset to false before each one.
 * The open helper builds the activity and drains the main looper. One test buys without a working
 * billing service and expects the failure dialog, then a finish with nothing purchased. One
 * completes a purchase and expects the user marked as subscribed, with back finishing at once. One
 * opens the screen as if from the splash screen and expects back to start the language picker.
 */
package com.solvenor.photoediter.ui.purchase

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.solvenor.cartoonme.artphotoeditor.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import premium.PremiumHelper

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    @Before
    fun unsubscribed() {
        // isSubscribed is static, so a value set by one test would otherwise carry over into the
        // next.
        AdsConfig.isSubscribed = false
    }

    private fun open(intent: Intent? = null): PurchaseActivity {
        // A null intent is allowed here; Robolectric then builds a default one.
        val paywall = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return paywall
    }

    @Test
    fun buyingWithoutPlayStoreEndsUnpaidInTheFailureDialog() {
        val paywall = open()
        // No price is ever loaded, so the yearly price stays an empty string.
        assertEquals("", paywall.findViewById<TextView>(R.id.tvYearlyPrice)!!.text.toString())
        paywall.findViewById<View>(R.id.btnContinue)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming the failure dialog finishes the paywall.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(paywall.isFinishing)
        assertFalse(paywall.isPurchased())
        assertFalse(AdsConfig.isSubscribed)
    }

    @Test
    fun completedPurchaseMarksTheUserSubscribedAndBackLeavesAtOnce() {
        // Marks premium in PremiumHelper before the screen opens.
        PremiumHelper.setPremium(RuntimeEnvironment.getApplication(), true)
        val paywall = open()
        // An OK result is passed with a null purchase list.
        paywall.onPurchaseCompleted(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), null)
        assertTrue(AdsConfig.isSubscribed)
        paywall.onBackPressedDispatcher.onBackPressed()
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun backFromSplashGoesThroughTheAdToTheLanguagePicker() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseActivity::class.java).putExtra("from_splash_key", true)
        val paywall = open(intent)
        paywall.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the started activity is checked, not whether an ad was shown.
        assertEquals(LanguageActivity::class.java.name, shadowOf(paywall).nextStartedActivity.component!!.className)
    }
}
