package com.lanbenix.languagepicker.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import databinding.SplashBinding
import com.lanbenix.adsmodule.ConsentManager
import com.lanbenix.languagepicker.extensions.applyInsets
import com.lanbenix.languagepicker.extensions.applyTheme
import com.lanbenix.languagepicker.extensions.bindText
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.lanbenix.languagepicker.utils.SplashFlags
import com.bumptech.glide.Glide
import com.solvenor.cartoonme.artphotoeditor.R
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Basic splash screen for apps that don't need billing.
 * Shows logo and app name, gathers consent, optionally shows OnboardingActivity,
 * then hands over to launchMain().
 */
@SuppressLint("CustomSplashScreen")
abstract class NonBillingBaseSplashWithOnboardingActivity : AppCompatActivity() {

    // ── Config (apps override these) ────────────────────────────────────────

    /** Does the app have onboarding screens? */
    abstract val isOnboardingEnabled: Boolean

    /** The onboarding pages to show. */
    abstract val onboardingItems: ArrayList<OnboardingItem>

    /** App logo drawable resource ID. */
    @get:DrawableRes
    abstract val logoRes: Int

    /** App name string resource ID. */
    @get:StringRes
    abstract val appNameRes: Int

    /** Whether the language picker hooks are called around onboarding. */
    abstract fun shouldShowLanguagePicker(): Boolean

    /** Called when the splash flow hands over to the app. */
    abstract fun launchMain()

    /** Called once the splash flow is complete. */
    abstract fun onLoadingComplete(skipped: Boolean)

    /** Called after onboarding returns when the language picker is enabled. */
    abstract fun onLanguagePicked()

    /** Called when OnboardingActivity returns a result. */
    abstract fun onResultReceived()

    /** Start your app's splash flow. */
    abstract fun startSplashFlow()


    /** Whether to show an interstitial before going to main screen. */
    @Deprecated("The splash interstitial was removed; always false.")
    open fun shouldShowInterstitial(): Boolean = false

    /** Show the language picker before entering the main screen. */
    @Deprecated("The language picker is no longer part of the flow; do this in setupInit().")
    open fun showLanguagePickerScreen() { /* no-op */
    }


    /** Never set; always false. */
    @Deprecated("The splash interstitial was removed; always false.")
    protected val isReady: Boolean get() = readyFlag

    /** Hook called at the start of onCreate, before the result launcher is registered. */
    open fun setupInit() {}

    // ── State ───────────────────────────────────────────────────────────────

    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set only when the countdown finishes; once true, onResume no longer restarts the countdown.
     */
    private var splashTimeUp = false
    /**
     * tryNavigate runs from both the consent callback and the timer, so this keeps onboarding from
     * launching more than once.
     */
    private var navigationStarted = false
    private var loadingComplete = false
    private var showLanguagePicker = false
    private var onboardingEnabled = false
    /**
     * Set when consent allows ads before onboarding has returned; launchMain then waits for
     * onSplashComplete.
     */
    private var pendingLaunch = false
    private var readyFlag = false

    private var countDownTimer: CountDownTimer? = null
    private var timerRunning = false

    /**
     * proceedIfReady can run from initAds and from onConsentObtained, so only the first call acts.
     */
    private val started = AtomicBoolean(false)
    private val binding: SplashBinding by lazy { SplashBinding.inflate(layoutInflater) }
    private val consentManager: ConsentManager by lazy { ConsentManager.getInstance(applicationContext) }

    // ── Lifecycle ───────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(R.style.SplashTheme)

        setupInit()

        // Register result launcher BEFORE super.onCreate
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Runs for any result code: app hooks first, then onSplashComplete, which may run
                // a deferred launchMain.
                onResultReceived()
                if (showLanguagePicker) {
                    onLanguagePicked()
                }
                onSplashComplete()
            }

        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Read once here; later changes to the overrides are not seen during this flow.
        showLanguagePicker = shouldShowLanguagePicker()
        onboardingEnabled = isOnboardingEnabled

        // Tell the app whether onboarding exists
        SplashFlags.instance.update(this, onboardingEnabled)

        initAds()
        bindViews()
        startCountdown()
        startSplashFlow()
    }

    override fun onDestroy() {
        resultLauncher = null
        // Cancelled so onFinish cannot call onSplashFinished after the views are gone.
        countDownTimer?.cancel()
        timerRunning = false
        // Cleared only when finishing, not when the activity is recreated, such as on rotation.
        if (isFinishing) {
            SplashFlags.instance.update(this, false)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // A pause 3 s in restarts the full 5 s countdown on resume, because splashTimeUp is still
        // false.
        countDownTimer?.cancel()
        timerRunning = false
    }

    override fun onResume() {
        super.onResume()
        if (!splashTimeUp) startCountdown()
    }

    // ── Splash init ─────────────────────────────────────────────────────────

    /**
     * Gather consent; the callbacks decide the next step
     * through tryNavigate() or proceedIfReady().
     */
    private fun initAds() {
        consentManager.gatherConsent(this, "", object : ConsentManager.ConsentFormCallback {
            override fun onComplete() {
                tryNavigate()
            }

            override fun onConsentObtained() {
                proceedIfReady()
            }
        })
        // If ads can already be requested, proceed now; the started flag stops onConsentObtained
        // from launching again.
        if (consentManager.canRequestAds()) {
            proceedIfReady()
        }
    }

    // ── Views ───────────────────────────────────────────────────────────────

    private fun bindViews() {
        binding.root.applyInsets()
        Glide.with(this).load(logoRes).into(binding.lpImgLogo)
        binding.lpTvAppName.bindText(this.getString(appNameRes))
    }

    // ── Callbacks from splash ───────────────────────────────────────────────

    private fun onSplashComplete() {
        // Both the onboarding result and the tryNavigate fallbacks call this, so it runs once.
        if (loadingComplete) return
        loadingComplete = true
        SplashFlags.instance.update(this, false)

        // A deferred launchMain runs before onLoadingComplete(false).
        if (pendingLaunch) {
            pendingLaunch = false
            launchMain()
        }
        onLoadingComplete(false)
    }

    private fun proceedIfReady() {
        if (started.getAndSet(true)) return
        // While onboarding is on and has not returned, launching is deferred to onSplashComplete.
        if (onboardingEnabled && !loadingComplete) {
            pendingLaunch = true
        } else {
            launchMain()
        }
    }

    private fun onSplashFinished() {
        splashTimeUp = true
        timerRunning = false
        // Once time is up, the logo, name and progress bar are hidden.
        binding.lpImgLogo.visibility = View.GONE
        binding.lpTvAppName.visibility = View.GONE
        binding.lpProgressBar.visibility = View.GONE
        tryNavigate()
    }

    /**
     * Only navigates when BOTH conditions are true:
     * 1. Splash timer elapsed
     * 2. The consent manager's check passes
     */
    private fun tryNavigate() {
        if (!splashTimeUp) return
        if (!consentManager.isConsentResolved()) return
        // A late consent callback may arrive after the activity has started to close.
        if (isFinishing || isDestroyed) return
        if (navigationStarted) return
        navigationStarted = true

        // Without onboarding, or once onDestroy has cleared the launcher, the splash completes
        // directly.
        if (!onboardingEnabled || resultLauncher == null) {
            onSplashComplete()
            return
        }

        try {
            if (showLanguagePicker) {
                showLanguagePickerScreen()
            }
            val intent = Intent(this, OnboardingActivity::class.java).apply {
                putParcelableArrayListExtra("onboarding_items", onboardingItems)
            }

            resultLauncher?.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            onSplashComplete()
        }
    }

    // ── Progress timer ───────────────────────────────────────────────────────

    private fun startCountdown() {
        binding.lpProgressBar.max = 100
        binding.lpProgressBar.progress = 0

        countDownTimer?.cancel()
        // This is 5,000 ms with ticks every 100 ms, but onTick does nothing, so only onFinish
        // matters.
        countDownTimer = object : CountDownTimer(5_000, 100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // onFinish is ignored unless this countdown is still marked running and the
                // activity is alive.
                if (timerRunning && !isFinishing && !isDestroyed) {
                    onSplashFinished()
                }
            }
        }.start()
        timerRunning = true
    }

    // ── Companion ───────────────────────────────────────────────────────────

    companion object {
        const val TAG = "BaseSplash"

    }
}
