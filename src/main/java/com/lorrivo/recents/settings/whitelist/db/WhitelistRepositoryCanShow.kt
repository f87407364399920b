/*
 * Reads a package's show flag from the whitelist on the IO dispatcher.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.canShow(packageName: String): Boolean = withContext(Dispatchers.IO) {
    // A package with no whitelist row counts as shown.
    recentsDao.getFromWhitelistByPackageName(packageName)?.canShow ?: true
}
