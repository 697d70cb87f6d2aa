package com.lanbenix.billing.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row of the paywall's Free/Pro comparison. A row with neither icon nor text (0, 0) is the
 * table's heading.
 */
data class ComparisonItem(
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int,
    val highlighted: Boolean
)
