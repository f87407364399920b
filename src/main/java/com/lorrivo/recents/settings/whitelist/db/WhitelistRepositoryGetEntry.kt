/*
 * Reads one package's whitelist row on the IO dispatcher and converts it into PackageSettings.
 */
package com.lorrivo.recents.settings.whitelist.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WhitelistRepository.getEntry(packageName: String): PackageSettings? = withContext(Dispatchers.IO) {
    // Yields null when no row exists, unlike the can* checks, which fall back to true.
    recentsDao.getFromWhitelistByPackageName(packageName)?.let {
        PackageSettings(it.packageName,
            it.canLaunch,
            it.canKill,
            it.canShow)
    }
}
