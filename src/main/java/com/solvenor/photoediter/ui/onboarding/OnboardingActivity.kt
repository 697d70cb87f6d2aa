/*
 * Runs a three-page intro and then hands off to the main screen. onCreate first reads a stored
 * flag. If the flag is set, it goes straight to MainActivity without showing anything. Otherwise
 * it starts consent gathering, inflates the pager, and wires up the button and the back press.
 * Every exit goes through navigateToMain, which records completion when asked, builds a fresh task
 * stack and starts it from the interstitial callback.
 */
package com.solvenor.photoediter.ui.onboarding

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.ConsentManager
import com.lanbenix.languagepicker.model.OnboardingItem
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.ui.MainActivity
import com.solvenor.photoediter.ui.onboarding.adapter.OnboardingPagerAdapter
import com.solvenor.photoediter.utils.AppSettings
import app.databinding.ActivityOnboardingBinding

class OnboardingActivity : AppCompatActivity() {

    private val binding: ActivityOnboardingBinding by lazy {
        ActivityOnboardingBinding.inflate(layoutInflater)
    }

    private var adapter: OnboardingPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return comes before setContentView, so the pager is never inflated. No mark is
        // written here because the flag is already stored.
        if (isOnboardingCompleted()) {
            navigateToMain(markOnboardingComplete = false)
            return
        } else {
            // Both consent callbacks are empty, so the screen is set up right away and nothing
            // waits for the consent result.
            ConsentManager.getInstance(this).gatherConsent(this, "", object : ConsentManager.ConsentFormCallback {
                override fun onComplete() {}
                override fun onConsentObtained() {}
            })
        }
        setContentView(binding.root)
        initPages()

        // Back press ends onboarding as completed instead of stepping back through the pages.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateToMain(markOnboardingComplete = true)
            }
        })
    }


    private fun isOnboardingCompleted(): Boolean {
        // A true result from isFirstTimeIntro counts as completed, which matches
        // markOnboardingDone storing true.
        return AppSettings.isFirstTimeIntro()
    }

    private fun markOnboardingDone() {
        AppSettings.setFirstTimeIntro(true)
    }

    private fun initPages() {
        val pages = mutableListOf<OnboardingItem>().apply {
            add(
                OnboardingItem(
                    title = getString(R.string.title_intro_1),
                    description = getString(R.string.description_intro_1),
                    image = R.drawable.img_intro_1
                )
            )
            add(
                OnboardingItem(
                    title = getString(R.string.title_intro_2),
                    description = getString(R.string.description_intro_2),
                    image = R.drawable.img_intro_2
                )
            )
            add(
                OnboardingItem(
                    title = getString(R.string.title_intro_3),
                    description = getString(R.string.description_intro_3),
                    image = R.drawable.img_intro_3
                )
            )
        }


        adapter = OnboardingPagerAdapter(pages)
        binding.screenViewpager.adapter = adapter
        binding.dotsIndicator.setViewPager2(binding.screenViewpager)

        binding.nextButton.setOnClickListener {
            // Index 2 is the last of the three pages built above. Changing the page count means
            // changing this check and the one in updateButton.
            if (binding.screenViewpager.currentItem == 2) {
                navigateToMain(markOnboardingComplete = true)
            } else {
                binding.screenViewpager.setCurrentItem(binding.screenViewpager.currentItem + 1, true)
            }
        }

        binding.screenViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Không cần xử lý khi trạng thái scroll thay đổi
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Không cần xử lý khi đang scroll
            }

            override fun onPageSelected(position: Int) {
                // The button is restyled on every selection, including swipes, so its last-page
                // look does not depend on the Next button being used.
                updateButton(binding.screenViewpager.currentItem)
            }
        })
    }

    private fun updateButton(position: Int) {
        val button = binding.nextButton
        // The last page gets white text, the start label and a drawable background. Other pages
        // get purple text on a transparent background, which restores the earlier look when
        // swiping back from the last page.
        if (position == 2) {
            button.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            button.setText(R.string.get_started)
            button.setBackgroundResource(R.drawable.bg_button_start_onboarding)
        } else {
            val purple = ContextCompat.getColor(this, R.color.theme_purple)
            button.setTextColor(purple)
            button.setText(R.string.next)
            button.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun navigateToMain(markOnboardingComplete: Boolean) {
        // The mark is written before the ad is shown, so onboarding is already recorded while the
        // interstitial is on screen.
        if (markOnboardingComplete) markOnboardingDone()
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK combined with CLEAR_TASK clears the current task, so onboarding is not
            // reachable with back from the main screen.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("from_splash_key", true)
        }
        val taskStackBuilder = TaskStackBuilder.create(this).apply {
            // MainActivity's declared parents are placed ahead of it in the stack that gets
            // started.
            addParentStack(MainActivity::class.java)
            addNextIntent(intent)
        }

        // Navigation and finish run only inside this callback, so this activity stays open until
        // AdManager invokes it.
        AdManager.getInstance().showInterstitial(this) {
            taskStackBuilder.startActivities()
            finish()
        }
    }

}
