// Stand-in for Google Play services App Set (com.google.android.gms:play-services-appset): an app-scoped id
// kept in this app's preferences.
package com.google.android.gms.appset

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class AppSetIdInfo(val id: String, val scope: Int) {
    companion object {
        const val SCOPE_APP = 1
    }
}

interface AppSetIdClient {
    fun getAppSetIdInfo(): Task<AppSetIdInfo>
}

object AppSet {
    private const val PREFS = "appset_id"
    private const val KEY_ID = "id"

    @JvmStatic
    fun getClient(context: Context): AppSetIdClient = object : AppSetIdClient {
        override fun getAppSetIdInfo(): Task<AppSetIdInfo> {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val id = prefs.getString(KEY_ID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_ID, it).apply() }
            // Always app scope and already complete; Play services can also give developer scope,
            // shared by one developer's apps.
            return Tasks.forResult(AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP))
        }
    }
}
