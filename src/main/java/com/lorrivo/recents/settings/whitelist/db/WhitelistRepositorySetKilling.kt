/*
 * Sets one package's kill flag, updating its existing whitelist row or inserting a new one.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.setKilling(packageName: String, canKill: Boolean) {
    withContext(Dispatchers.IO) {
        // Rebuilds the row from the stored launch and show flags, so only canKill changes.
        recentsDao.getFromWhitelistByPackageName(packageName)?.let {
            recentsDao.updateWhitelist(
                WhitelistEntry(
                    packageName, it.canLaunch, canKill, it.canShow
                ))
        } ?: run {
            // With no row yet, canLaunch and canShow take the entity default of true.
            recentsDao.insertToWhitelist(
                WhitelistEntry(
                    packageName,
                    canKill = canKill
                )
            )
        }
    }
}
