package offer

import android.content.Context
import gift.GiftBoxSettings
import premium.PremiumHelper

/**
 * The discount offer is for users who are not premium, while the gift box is on.
 */
object OfferEligibility {

    @JvmStatic
    fun isEligible(context: Context): Boolean =
        GiftBoxSettings.isEnabled(context) && !PremiumHelper.isPremium(context)
}
