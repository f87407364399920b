/*
 * Creates a package's whitelist row with preset flags only if none exists, leaving any existing
 * row untouched.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.setDefaultWhitelistSettings(packageName: String) {
    withContext(Dispatchers.IO) {
        // The inserted row keeps canLaunch at its default of true but stores canKill and canShow
        // as false, so afterwards canKill and canShow return false for that package.
        recentsDao.getFromWhitelistByPackageName(packageName) ?: run {
            recentsDao.insertToWhitelist(
                WhitelistEntry(
                    packageName,
                    canKill = false,
                    canShow = false
                )
            )
        }
    }
}
