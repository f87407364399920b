package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

suspend fun killEmAllWork(
    model: RecentAppsViewModel, thisPackageName: String, onError: ()->Unit) {
    // Counted in the collect lambda; zero afterwards means no other app was listed.
    var packagesKilledCount = 0
    val shizukuState = model.hasPrivileges()
    val allApps = model.appsAccessor.getRecentApps(model.settingsHolder.onlyRunning, shizukuState)
    // Every recent app except this one gets killed
    val otherApps = allApps.filter { it.packageName != thisPackageName }
    otherApps.collect { app ->
        model.killIndividualPackage(app.packageName)
        // Counted after each kill call returns, whatever that call did.
        packagesKilledCount++
    }
    // Nothing was killed: report it on the main thread
    if(packagesKilledCount == 0) withContext(Dispatchers.Main) { reportNothingToKill { onError() } }
}
