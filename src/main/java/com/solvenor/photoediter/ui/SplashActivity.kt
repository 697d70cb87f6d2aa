/*
 * Supplies the app-specific hooks for a splash screen whose flow of language choice, onboarding
 * pages, ads and billing is run by BaseSplashWithOnboardingActivity. initServices sets up remote
 * config, analytics, rating and launch timing. onBillingSetupFinished copies the purchase result
 * into App, AdsConstant and PremiumHelper. The language and onboarding callbacks record first-run
 * flags in AppSettings. The purchase screen class is offered only to users who are not premium,
 * and startMainActivity replaces the whole task with MainActivity.
 */
package com.solvenor.photoediter.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.adsmodule.AdsUtils
import com.lanbenix.billing.BillingAnalytics
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.splash.BaseSplashWithOnboardingActivity
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.App
import com.solvenor.photoediter.ui.purchase.BaseBillingActivity
import com.solvenor.photoediter.ui.purchase.PurchaseActivity
import com.solvenor.photoediter.utils.AppSettings
import com.solvenor.photoediter.utils.AssetPackHelper
import com.solvenor.photoediter.utils.RemoteConfigUtil
import com.solvenor.photoediter.utils.setAppNameHighlighted
import premium.PremiumHelper
import tracking.AnalyticsInitializer
import tracking.AppRater
import tracking.LaunchTimeTracker

class SplashActivity : BaseSplashWithOnboardingActivity() {

    companion object {
        /**
         * Extra key that startMainActivity always puts on the MainActivity intent, with the value
         * true.
         */
        const val FROM_SPLASH_KEY = "from_splash_key"
    }

    override fun onBillingSetupFinished() {
        // All three premium stores are filled from isPurchased(), so App, AdsConstant and
        // PremiumHelper agree once billing setup has finished.
        App.getInstance().isPremium = isPurchased()
        AdsConstant.isTestMode = App.getInstance().isPremium
        PremiumHelper.setPremium(this@SplashActivity, isPurchased())
        // Forward every billing data update to the billing analytics
        getProductDetailsLiveData()?.observe(this) { map ->
            BillingAnalytics.track(map!!)
        }
    }

    override fun initAds() {
        AdsUtils.initialize(applicationContext, false, false, false) { _, _ -> }
    }

    override fun getOnboardingItems(): ArrayList<OnboardingItem> {
        val list = arrayOf(
            OnboardingItem(
                getString(R.string.title_intro_1),
                getString(R.string.description_intro_1),
                R.drawable.img_intro_1
            ),
            OnboardingItem(
                getString(R.string.title_intro_2),
                getString(R.string.description_intro_2),
                R.drawable.img_intro_2
            ),
            OnboardingItem(
                getString(R.string.title_intro_3),
                getString(R.string.description_intro_3),
                R.drawable.img_intro_3,
            ),
        )
        return arrayListOf(*list)
    }

    override fun onLanguageSelected() {
        AppSettings.setFirstRunLanguage(true)
    }

    override fun startMainActivity(isFromSplash: Boolean) {
        // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity starts,
        // so Back from MainActivity does not return to the splash. The extra is set to true
        // whatever isFromSplash holds.
        val i = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra(FROM_SPLASH_KEY, true)
        }
        startActivity(i)
        finish()
    }

    override fun onOnboardingFinished() {

        AppSettings.setFirstTimeIntro(true)
    }

    override fun initServices() {
        // Ad test mode is taken here from the stored premium flag. onBillingSetupFinished sets it
        // again from the live isPurchased() result.
        AdsConstant.isTestMode = PremiumHelper.isPremium(this)
        RemoteConfigUtil.getInstance().fetchConfig(this)

        // The stored rating counter is reset once it reaches 2. For example, a stored 3 becomes 0,
        // while a stored 1 is kept.
        if (AppSettings.getRateApp() >= 2) {
            AppSettings.setRateApp(0)
        }
        AnalyticsInitializer.getInstance().init(applicationContext)
        AppRater.onAppLaunched(this)
        LaunchTimeTracker.setLaunchTime(System.currentTimeMillis())

        // The asset pack is requested only while the intro has not yet been completed and remote
        // config allows ads. It is called with no callback.
        if (!AppSettings.isFirstTimeIntro() && RemoteConfigUtil.getInstance()
                .shouldShowAds()
        ) {
            AssetPackHelper.getInstance(this).downloadAssetPack(null)
        }
    }

    override fun shouldShowLanguageAds() = RemoteConfigUtil.getInstance().shouldShowAds()

    override fun shouldShowOnboardingAds() = RemoteConfigUtil.getInstance().shouldShowAds()

    /**
     * Premium users get null instead of a purchase screen class.
     */
    override fun getPurchaseActivityClass() = if (PremiumHelper.isPremium(this)) null else PurchaseActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable lookup skips the highlight when the layout has no lp_tv_app_name view,
        // instead of throwing.
        findViewById<TextView?>(R.id.lp_tv_app_name)?.setAppNameHighlighted()
    }

    override fun getAppIcon() = R.mipmap.ic_launcher
    override fun getAppName() = R.string.app_name
    override fun getInAppProductIds(): List<String> = listOf("premium")
    /**
     * These ids must match subscription products configured in the store: the app's one list,
     * DualWeeklyPurchaseActivity's ids included.
     */
    override fun getSubscriptionIds(): List<String> = BaseBillingActivity.subscriptionProductIds()
}
