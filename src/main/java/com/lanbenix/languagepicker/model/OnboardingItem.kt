package com.lanbenix.languagepicker.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * One onboarding page, handed to OnboardingActivity in the "onboarding_items" extra.
 */
@Parcelize
data class OnboardingItem(
    val title: String,
    val description: String,
    @DrawableRes val image: Int
) : Parcelable
