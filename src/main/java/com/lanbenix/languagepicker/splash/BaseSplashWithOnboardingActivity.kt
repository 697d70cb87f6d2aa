/*
 * Runs a first-run sequence from the splash screen. onCreate starts services, ads, billing,
 * consent and a timer together. The timer and both consent callbacks call tryNavigate, which goes
 * on only once both the timer and consent are finished, and navigationStarted lets just one call
 * through. From there each step checks its SplashFlags entry: the language picker, then
 * onboarding, then the paywall or main screen. An interstitial may follow each of the first two
 * steps.
 */
package com.lanbenix.languagepicker.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.ConsentManager
import com.lanbenix.billing.BillingHelper
import com.lanbenix.billing.billing.BillingListener
import com.lanbenix.billing.billing.BillingManager
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.extensions.applyInsets
import com.lanbenix.languagepicker.extensions.applyTheme
import com.lanbenix.languagepicker.extensions.bindText
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.lanbenix.languagepicker.utils.LanguagePickerState
import com.lanbenix.languagepicker.utils.SplashFlags
import com.solvenor.cartoonme.artphotoeditor.R
import databinding.SplashBinding
import java.util.ArrayList

/**
 * Splash with billing: services, ads, billing and consent start at once; after the 5 s timer and
 * consent, a first run shows the language picker and the onboarding (each once), then the paywall
 * unless getPurchaseActivityClass() is null, else the main screen.
 */
@SuppressLint("CustomSplashScreen")
abstract class BaseSplashWithOnboardingActivity : AppCompatActivity(), BillingListener {

    // ── Hooks (apps override these) ─────────────────────────────────────────

    abstract fun initServices()
    abstract fun initAds()
    abstract fun getOnboardingItems(): ArrayList<OnboardingItem>

    /** Called when the language picker returns. */
    abstract fun onLanguageSelected()

    /** Called when the onboarding returns. */
    abstract fun onOnboardingFinished()

    /**
     * Called here only with true, from showPaywallOrMain when there is no paywall; this class does
     * not finish the splash on that path.
     */
    abstract fun startMainActivity(isFromSplash: Boolean)
    abstract fun shouldShowLanguageAds(): Boolean
    abstract fun shouldShowOnboardingAds(): Boolean

    /** The paywall shown at the end of the splash; null skips it. */
    abstract fun getPurchaseActivityClass(): Class<*>?

    @DrawableRes
    abstract fun getAppIcon(): Int

    @StringRes
    abstract fun getAppName(): Int

    /**
     * Feeds both the billing listener's product query and isPurchased.
     */
    abstract fun getSubscriptionIds(): List<String>

    // ── Billing ─────────────────────────────────────────────────────────────

    private var billingManager: BillingManager? = null

    override fun getSubscriptionProductIds(): List<String> = getSubscriptionIds()

    /** True when any of the app's in-app or subscription products is purchased. */
    fun isPurchased(): Boolean =
        (getInAppProductIds() + getSubscriptionIds()).any { BillingHelper.getInstance()?.isPurchased(it) == true }

    /**
     * Null until onCreate has built the billing manager.
     */
    fun getProductDetailsLiveData(): LiveData<Map<String, ProductDetails>>? = billingManager?.getProductDetailsMap()

    /**
     * The splash ignores billing events; subclasses can still override these, as overriding
     * members stay open.
     */
    override fun onBillingServiceDisconnected() {}
    override fun onBillingStarted() {}
    override fun onPurchaseFlowFinished() {}
    override fun onPurchasesUpdated(purchases: List<Purchase>) {}
    override fun onPurchaseError(responseCode: Int, message: String) {}

    // ── State ───────────────────────────────────────────────────────────────

    private val binding: SplashBinding by lazy { SplashBinding.inflate(layoutInflater) }
    private val consentManager: ConsentManager by lazy { ConsentManager.getInstance(applicationContext) }
    /**
     * Both launchers are registered in onCreate, before the activity starts, as the Activity
     * Result API requires.
     */
    private lateinit var languageLauncher: ActivityResultLauncher<Intent>
    private lateinit var onboardingLauncher: ActivityResultLauncher<Intent>
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only by the timer's onFinish.
     */
    private var splashTimeUp = false
    /**
     * Guards against a second pass through tryNavigate, since both consent callbacks and the timer
     * call it.
     */
    private var navigationStarted = false

    // ── Lifecycle ───────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(R.style.SplashTheme)
        super.onCreate(savedInstanceState)
        // Both callbacks ignore the result code, so leaving the picker with Back still counts as
        // done.
        languageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onLanguageStepDone() }
        onboardingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onOnboardingStepDone() }
        // The language chosen on an earlier run applies before any text is shown.
        LanguagePickerState.getLanguageCode(this)?.let { LanguagePickerState.applyLocale(this, it) }

        setContentView(binding.root)
        binding.root.applyInsets()
        Glide.with(this).load(getAppIcon()).into(binding.lpImgLogo)
        binding.lpTvAppName.bindText(getString(getAppName()))

        initServices()
        initAds()
        // Observes the activity lifecycle and is disconnected again in onDestroy.
        billingManager = BillingManager(this, application).also { it.setListener(this); lifecycle.addObserver(it) }
        // A consent callback that arrives before the timer returns at tryNavigate's first check;
        // the timer's onFinish then retries.
        consentManager.gatherConsent(this, "", object : ConsentManager.ConsentFormCallback {
            override fun onComplete() {
                tryNavigate()
            }

            override fun onConsentObtained() {
                tryNavigate()
            }
        })
        startCountdown()
    }

    override fun onDestroy() {
        // Stops onFinish from calling tryNavigate after destruction.
        countDownTimer?.cancel()
        billingManager?.disconnect()
        // Only a real finish clears the onboarding-active flag, not a recreation such as a
        // rotation.
        if (isFinishing) {
            SplashFlags.instance.update(this, false)
        }
        super.onDestroy()
    }

    // ── Flow ────────────────────────────────────────────────────────────────

    private fun startCountdown() {
        // The interval equals the length, so the timer acts as a single 5 s delay with an empty
        // onTick.
        countDownTimer = object : CountDownTimer(SPLASH_MILLIS, SPLASH_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                splashTimeUp = true
                tryNavigate()
            }
        }.start()
    }

    /** Goes on once the timer has run out and consent allows it (whichever comes last). */
    private fun tryNavigate() {
        // Worked case: consent at 2 s returns here and the timer at 5 s goes on; with consent at 7
        // s, the 5 s call returns and the consent callback goes on.
        if (!splashTimeUp || !consentManager.isConsentResolved()) return
        if (isFinishing || isDestroyed || navigationStarted) return
        // Set before launching so a later call cannot start a second flow.
        navigationStarted = true
        if (!SplashFlags.instance.isLanguageDone(this)) {
            languageLauncher.launch(Intent(this, LanguageActivity::class.java))
        } else {
            showOnboardingOrContinue()
        }
    }

    private fun onLanguageStepDone() {
        // Marked done whatever the picker returned, so it is not shown again.
        SplashFlags.instance.setLanguageDone(this)
        onLanguageSelected()
        afterStepAd(shouldShowLanguageAds()) { showOnboardingOrContinue() }
    }

    private fun showOnboardingOrContinue() {
        if (!SplashFlags.instance.isOnboardingDone(this)) {
            // Marks onboarding as under way until onOnboardingStepDone or a finishing onDestroy
            // clears it.
            SplashFlags.instance.update(this, true)
            onboardingLauncher.launch(Intent(this, OnboardingActivity::class.java).apply {
                putParcelableArrayListExtra("onboarding_items", getOnboardingItems())
            })
        } else {
            showPaywallOrMain()
        }
    }

    private fun onOnboardingStepDone() {
        // Clears the under-way flag, then marks the step done, before the hook and the optional
        // ad.
        SplashFlags.instance.update(this, false)
        SplashFlags.instance.setOnboardingDone(this)
        onOnboardingFinished()
        afterStepAd(shouldShowOnboardingAds()) { showPaywallOrMain() }
    }

    /** The paywall goes on to the app itself (from_splash_key); without one, the main screen opens. */
    private fun showPaywallOrMain() {
        val purchaseClass = getPurchaseActivityClass()
        if (purchaseClass != null) {
            // Finishing the splash keeps Back on the paywall from returning here.
            startActivity(Intent(this, purchaseClass).putExtra(FROM_SPLASH_KEY, true))
            finish()
        } else {
            startMainActivity(true)
        }
    }

    private fun afterStepAd(showAd: Boolean, next: () -> Unit) {
        if (showAd) {
            // next runs from the ad manager's callback rather than directly.
            AdManager.getInstance().showInterstitial(this) { next() }
        } else {
            next()
        }
    }

    companion object {
        private const val FROM_SPLASH_KEY = "from_splash_key"
        private const val SPLASH_MILLIS = 5_000L
    }
}
