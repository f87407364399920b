/*
 * Sets up one app's launch, kill and show state flow on the IO dispatcher, then loads any stored
 * whitelist entry into it.
 */
package com.lorrivo.recents.recentapps

import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.settings.whitelist.WhitelistSettingsData
import com.lorrivo.recents.settings.whitelist.db.getEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

suspend fun RecentAppsViewModel.launchAppSettings(app: App): Unit =
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        // Everything is allowed until a stored entry for the package says otherwise
        settings[app.packageName] = MutableStateFlow(WhitelistSettingsData(true, true, true))
        val entry = whitelistRepository.getEntry(app.packageName)
        // Each call puts a new flow in the map, so anyone holding an earlier flow sees no later
        // updates.
        if (entry != null) {
            settings[app.packageName]?.update {
                WhitelistSettingsData(entry.canLaunch, entry.canKill, entry.canShow)
            }
        }
    }
