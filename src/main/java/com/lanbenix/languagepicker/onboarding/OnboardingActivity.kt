/*
 * Runs a paged onboarding flow from items passed in the launching intent and ends with RESULT_OK.
 * The list feeds the pager adapter and dots indicator. The next button and a page-change callback
 * both compare the pager position with the list's last index, so the button advances pages until
 * the last page, where it finishes and is restyled.
 */
package com.lanbenix.languagepicker.onboarding

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ActivityOnboardingBinding
import com.lanbenix.languagepicker.extensions.applyInsets
import com.lanbenix.languagepicker.model.OnboardingItem
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.ui.onboarding.adapter.OnboardingPagerAdapter

/**
 * Shows the pages of the "onboarding_items" extra; the button on the last page returns RESULT_OK.
 * Back returns without it, and the splash counts onboarding as seen either way.
 */
class OnboardingActivity : AppCompatActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityOnboardingBinding by lazy {
        ActivityOnboardingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applyInsets()

        // A null or empty list skips the pager entirely but still reports RESULT_OK through
        // finishOnboarding.
        val items = IntentCompat.getParcelableArrayListExtra(intent, "onboarding_items", OnboardingItem::class.java)
        if (items.isNullOrEmpty()) {
            finishOnboarding()
            return
        }
        binding.screenViewpager.adapter = OnboardingPagerAdapter(items)
        binding.dotsIndicator.setViewPager2(binding.screenViewpager)

        binding.nextButton.setOnClickListener {
            val current = binding.screenViewpager.currentItem
            // With three items, a tap on page 0 or 1 scrolls forward, and on page 2 (lastIndex) it
            // finishes.
            if (current == items.lastIndex) {
                finishOnboarding()
            } else {
                binding.screenViewpager.setCurrentItem(current + 1, true)
            }
        }
        binding.screenViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Text, colour and background follow the selected page, so swiping back from the last
            // page restores the next styling.
            override fun onPageSelected(position: Int) {
                val last = position == items.lastIndex
                binding.nextButton.setText(if (last) R.string.get_started else R.string.next)
                binding.nextButton.setTextColor(
                    if (last) Color.WHITE else ContextCompat.getColor(this@OnboardingActivity, R.color.theme_purple)
                )
                if (last) {
                    binding.nextButton.setBackgroundResource(R.drawable.bg_button_start_onboarding)
                } else {
                    binding.nextButton.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        })
    }

    /**
     * Shared by the empty-list exit and the last-page tap.
     */
    private fun finishOnboarding() {
        setResult(RESULT_OK)
        finish()
    }
}
