/*
 * Saves the showing flag for one package in the whitelist repository on the IO dispatcher, then
 * logs the new value.
 */
package com.lorrivo.recents.recentapps

import android.util.Log
import com.lorrivo.recents.settings.whitelist.db.setShowing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecentAppsViewModel.whitelistAppShowWork(packageName: String, isChecked: Boolean) {
    withContext(Dispatchers.IO) {
        whitelistRepository.setShowing(packageName, isChecked)
        Log.d("TAG", "showing set to $isChecked for $packageName")
    }
}
