package com.lanbenix.ratemodule

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.app.AlertDialog
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * Asks the user to rate the app. "Rate it now" opens the store page of [packageName] (the web
 * page when no store app answers) and then runs [onRated]; the other buttons only close.
 */
class RateDialog private constructor(
    private val activity: Activity,
    private val packageName: String,
    private val onRated: () -> Unit
) {

    fun showDialog() {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setView(R.layout.dialog_rate)
            .setPositiveButton(R.string.rate_it_now) { _, _ -> rate() }
            .setNeutralButton(R.string.remind_me_later, null)
            .setNegativeButton(R.string.no_thanks, null)
            .show()
    }

    private fun rate() {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            activity.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
        onRated()
    }

    companion object {
        fun newInstance(activity: Activity, packageName: String, onRated: () -> Unit): RateDialog =
            RateDialog(activity, packageName, onRated)
    }
}
