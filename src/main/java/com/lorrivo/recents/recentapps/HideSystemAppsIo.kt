/*
 * Finds the system apps in a list and gives each the default whitelist settings, with package
 * lookups and repository writes on the IO dispatcher.
 */
package com.lorrivo.recents.recentapps

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.settings.whitelist.db.setDefaultWhitelistSettings
import kotlinx.coroutines.Dispatchers

suspend fun RecentAppsViewModel.hideSystemAppsIo(apps: List<App>): Unit =
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        apps.filter { app ->
            val info = try {
                appsAccessor.packageManager.getApplicationInfo(app.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                // A package that is not found gets flags of 0, so it counts as non-system and is
                // skipped.
                null
            }
            ((info?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) != 0
        }.forEach { app ->
            whitelistRepository.setDefaultWhitelistSettings(app.packageName)
        }
    }
