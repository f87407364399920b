/*
 * Saves the killing flag for one package in the whitelist repository on the IO dispatcher, then
 * logs the new value.
 */
package com.lorrivo.recents.recentapps

import android.util.Log
import com.lorrivo.recents.settings.whitelist.db.setKilling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecentAppsViewModel.whitelistAppKillWork(packageName: String, isChecked: Boolean) {
    withContext(Dispatchers.IO) {
        whitelistRepository.setKilling(packageName, isChecked)
        Log.d("TAG", "killing set to $isChecked for $packageName")
    }
}
