package com.solvenor.photoediter.utils

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * The app's own remote switches, on the app's Firebase project (the ad ids come from
 * CentralRemoteConfig). Until a fetch lands, or without a Firebase project, the defaults apply.
 */
class RemoteConfigUtil private constructor() {

    private var remoteConfig: FirebaseRemoteConfig? = null

    fun fetchConfig(context: Context) {
        // No default Firebase app (no google-services values): the defaults stay in force.
        if (FirebaseApp.getApps(context).none { it.name == FirebaseApp.DEFAULT_APP_NAME }) return
        val config = FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance())
        config.setDefaultsAsync(R.xml.remote_config_defaults)
        config.fetch().addOnSuccessListener { config.activate() }
        remoteConfig = config
    }

    fun shouldShowAds(): Boolean = remoteConfig?.getBoolean(KEY_SHOW_ADS) ?: DEFAULT_SHOW_ADS

    companion object {
        private const val KEY_SHOW_ADS = "show_ads"
        private const val DEFAULT_SHOW_ADS = true

        @Volatile
        private var instance: RemoteConfigUtil? = null

        @JvmStatic
        fun getInstance(): RemoteConfigUtil =
            instance ?: synchronized(this) { instance ?: RemoteConfigUtil().also { instance = it } }
    }
}
