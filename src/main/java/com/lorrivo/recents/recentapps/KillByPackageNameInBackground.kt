/*
 * Runs the view model's killByPackageNameWork on the IO dispatcher and suspends the caller until
 * it returns.
 */
package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun killByPackageNameInBackground(
    model: RecentAppsViewModel, packageName: String, onSucc: ()->Unit, onError: ()->Unit) = withContext(
    Dispatchers.IO) {
    // Both callbacks are passed through unchanged.
    model.killByPackageNameWork(packageName, onSucc, onError)
}
