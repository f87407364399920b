/*
 * Runs storeShowRule on the IO dispatcher, suspending the caller until that call finishes.
 */
package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecentAppsViewModel.whitelistAppShowIo(packageName: String, isChecked: Boolean): Unit
        = withContext(Dispatchers.IO) {
    storeShowRule(packageName = packageName, isChecked = isChecked)
}
