/*
 * Scans the recent apps in order and takes the first one that is not the skipped package and that
 * the whitelist lets launch. It then passes that app's intent to the caller through the launcher's
 * callback. Both no match and a launcher that never calls back end in AppNotLaunchedException.
 */
package com.lorrivo.recents.lastapp

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.lorrivo.recents.common.accessors.AppsAccessor
import com.lorrivo.recents.common.accessors.IntentSender
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.common.exceptions.AppNotLaunchedException
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.canLaunch
import kotlinx.coroutines.flow.firstOrNull

/**
 * Finds the most recently used app other than this one and hands on its launch intent.
 */
class LastAppViewModel(
    private val appLauncher: IntentSender,
    private val recentAppsWrapper: AppsAccessor,
    private val whitelistRepository: WhitelistRepository,
    private val shizukuManager: ShizukuManager,
    private val thisPackage: PackageName,
) : ViewModel() {
    /**
     * Takes the whitelist repository and Shizuku manager from App's Koin lookups, so Koin must be
     * started before this is called.
     */
    constructor(appLauncher: IntentSender, recentAppsWrapper: AppsAccessor, thisPackage: PackageName) :
        this(appLauncher, recentAppsWrapper, App.whitelistRepository, App.shizukuManager, thisPackage)

    /** @throws AppNotLaunchedException when no other app can be launched */
    suspend fun launchLastApp(packageName: String = thisPackage.value, onNext: (Intent) -> Unit) {
        // firstOrNull stops collecting at the first match, so later apps are never checked.
        val lastApp = recentAppsWrapper.getRecentApps(false, shizukuManager.hasPrivileges()).firstOrNull {
            it.packageName != packageName && whitelistRepository.canLaunch(it.packageName)
        } ?: throw AppNotLaunchedException()
        // Set only inside the callback, so launchSelectedApp must call it before returning for the
        // launch to count.
        var launched = false
        appLauncher.launchSelectedApp(lastApp, { launched = true; onNext(it) })
        if (!launched) throw AppNotLaunchedException()
    }
}
