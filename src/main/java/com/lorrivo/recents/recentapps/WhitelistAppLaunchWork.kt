/*
 * Saves whether one package is marked for launching in the whitelist repository, on the IO
 * dispatcher, then logs the value.
 */
package com.lorrivo.recents.recentapps

import android.util.Log
import com.lorrivo.recents.settings.whitelist.db.setLaunching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecentAppsViewModel.whitelistAppLaunchWork(packageName: String, isChecked: Boolean) {
    withContext(Dispatchers.IO) {
        whitelistRepository.setLaunching(packageName, isChecked)
        Log.d("TAG", "launching set to $isChecked for $packageName")
    }
}
