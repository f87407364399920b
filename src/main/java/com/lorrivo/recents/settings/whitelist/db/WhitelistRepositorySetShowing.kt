/*
 * Sets one package's show flag, updating its existing whitelist row or inserting a new one.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.setShowing(packageName: String, canShow: Boolean) {
    withContext(Dispatchers.IO) {
        // Rebuilds the row from the stored launch and kill flags, so only canShow changes.
        recentsDao.getFromWhitelistByPackageName(packageName)?.let {
                recentsDao.updateWhitelist(
                    WhitelistEntry(
                        packageName, it.canLaunch, it.canKill, canShow
                    )
                )
        } ?: run {
            // With no row yet, canLaunch and canKill take the entity default of true.
            recentsDao.insertToWhitelist(
                WhitelistEntry(
                    packageName,
                    canShow = canShow
                )
            )
        }
    }
}
