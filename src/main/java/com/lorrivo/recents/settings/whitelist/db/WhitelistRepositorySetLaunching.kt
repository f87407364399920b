/*
 * Sets one package's launch flag, updating its existing whitelist row or inserting a new one.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.setLaunching(
    packageName: String,
    canLaunch: Boolean
) {
    withContext(Dispatchers.IO) {
        // Rebuilds the row from the stored kill and show flags, so only canLaunch changes.
        recentsDao.getFromWhitelistByPackageName(packageName)?.let {
            recentsDao.updateWhitelist(WhitelistEntry(
                packageName, canLaunch, it.canKill, it.canShow
            ))
        } ?: run {
            // With no row yet, canKill and canShow take the entity default of true.
            recentsDao.insertToWhitelist(
                WhitelistEntry(
                    packageName,
                    canLaunch = canLaunch
                )
            )
        }
    }
}
