/*
 * Reads a package's kill flag from the whitelist on the IO dispatcher.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.canKill(packageName: String): Boolean = withContext(Dispatchers.IO) {
    // A package with no whitelist row counts as killable.
    recentsDao.getFromWhitelistByPackageName(packageName)?.canKill ?: true
}
