package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlin.jvm.internal.Ref

suspend fun killEmAllWork(
    model: RecentAppsViewModel, thisPackageName: String, onError: ()->Unit) {
    // Mutable box so the collect lambda can count kills; zero afterwards means no other app was
    // listed.
    val packagesKilledCount = Ref.IntRef()
    val shizukuState = model.hasPrivileges()
    val allApps = model.appsAccessor.getRecentApps(model.settingsHolder.onlyRunning, shizukuState)
    // Every recent app except this one gets killed
    val otherApps = allApps.filter { it.packageName != thisPackageName }
    otherApps.collect { app ->
        model.killIndividualPackage(app.packageName)
        // Counted after each kill call returns, whatever that call did.
        packagesKilledCount.element++
    }
    // Nothing was killed: report it on the main thread
    if(packagesKilledCount.element == 0) withContext(Dispatchers.Main) { reportNothingToKill { onError() } }
}
