/*
 * Reads a package's launch flag from the whitelist on the IO dispatcher.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.canLaunch(packageName: String): Boolean = withContext(Dispatchers.IO) {
    // A package with no whitelist row counts as launchable.
    recentsDao.getFromWhitelistByPackageName(packageName)?.canLaunch ?: true
}
