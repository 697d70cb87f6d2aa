/*
 * Fills in the subscription screen inherited from YearlyPurchaseActivity. It supplies the weekly
 * and yearly product IDs, the list of subscription IDs, the in-app ID and the comparison rows, and
 * it reacts to purchase results. A completed purchase copies the base class's purchase state into
 * the ads config. A failure shows a dialog that closes the screen. Back depends on how the screen
 * was opened: with a true from_splash_key extra, an ad plays and the user then goes to the
 * language picker if no language was chosen, else to onboarding. Otherwise, non-premium users see
 * an ad before the screen closes, and premium users leave at once.
 */
package com.solvenor.photoediter.ui.purchase

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.billing.ui.ComparisonItem
import com.lanbenix.billing.ui.YearlyPurchaseActivity
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.ui.onboarding.OnboardingActivity
import com.solvenor.photoediter.utils.AppPreferences
import premium.PremiumHelper

class PurchaseActivity : YearlyPurchaseActivity() {

    /**
     * Assigned in onCreate, because registerForActivityResult must run before the activity starts.
     * Reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var languageLauncher: ActivityResultLauncher<Intent>

    /**
     * The result code is ignored. Whether the picker returns OK or is cancelled, the language is
     * recorded as selected and onboarding opens, so the picker comes up at most once through this
     * path.
     */
    private fun onLanguageResult(result: ActivityResult) {
        AppPreferences.setLanguageSelected(true)
        openOnboarding()
    }

    private fun showPurchaseError() {
        // Not cancelable, so the only way out is OK, and that finishes the activity.
        AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.purchase_error)
            .setMessage(R.string.purchase_error_note)
            .setPositiveButton(android.R.string.ok) { dialog, which -> onErrorDismissed(dialog, which)}
            .create()
            .show()
    }

    private fun onErrorDismissed(dialog: DialogInterface, which: Int) {
        finish()
    }

    /**
     * Both this ID and the yearly one also appear in getSubscriptionIds.
     */
    override fun getWeeklyProductId(): String {
        return "premium_weekly_14"
    }

    override fun getYearlyProductId(): String {
        return "premium_yearly_39"
    }

    override fun getSubscriptionIds(): List<String> {
        return BaseBillingActivity.subscriptionProductIds()
    }

    override fun onPurchaseCleared() {
    }

    override fun onPurchaseCompleted(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Uses the base class's isPurchased() rather than the purchases argument, so the ads flag
        // matches the base state. The toast shows whatever that returns.
        AdsConfig.isSubscribed = isPurchased()
        Toast.makeText(
            this,
            getString(R.string.you_have_successfully_purchased_the_subscription),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun getComparisonItems(): List<ComparisonItem> {
        return listOf(
            ComparisonItem(0, 0, false),
            ComparisonItem(R.drawable.ic_compare_1, R.string.text_compare_1, true),
            ComparisonItem(R.drawable.ic_compare_2, R.string.text_compare_2, false),
            ComparisonItem(R.drawable.ic_compare_3, R.string.text_compare_3, false),
            ComparisonItem(R.drawable.ic_compare_4, R.string.text_compare_4, false),
            ComparisonItem(R.drawable.ic_compare_5, R.string.text_compare_5, false)
        )
    }

    override fun showsFreeTrial(): Boolean {
        return false
    }

    override fun onPurchaseFailed(responseCode: Int, message: String) {
        showPurchaseError()
    }

    /**
     * Finishing here means back from onboarding does not return to this screen.
     */
    private fun openOnboarding() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    /**
     * Both branches end at onboarding. The picker path gets there through onLanguageResult once
     * the language screen returns.
     */
    private fun openLanguageOrOnboarding() {
        if (!AppPreferences.isLanguageSelected()) {
            val intent = Intent(this, LanguageActivity::class.java)
            languageLauncher.launch(intent)
        } else {
            openOnboarding()
        }
    }

    private fun finishActivity() {
        finish()
    }

    override fun purchaseInAppIds(): List<String> {
        return listOf("premium")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        languageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onLanguageResult(result) }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The extra must be present and true. An absent or false from_splash_key takes the
                // else branch, which treats this as an ordinary visit.
                if (intent.hasExtra("from_splash_key") && intent.getBooleanExtra("from_splash_key", false)) {
                    AdManager.getInstance().showInterstitialAd(this@PurchaseActivity) { openLanguageOrOnboarding() }
                } else {
                    // Premium users close without an ad; everyone else sees the interstitial
                    // first, and the screen finishes in its callback.
                    if (!PremiumHelper.isPremium(this@PurchaseActivity)) {
                        AdManager.getInstance().showInterstitialAd(this@PurchaseActivity) { finishActivity() }
                    } else {
                        finish()
                    }
                }
            }
        })
    }

}
