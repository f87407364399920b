/*
 * Runs killEmAllWork on the IO dispatcher and suspends until it returns; thisPackageName is the
 * one package left out.
 */
package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun killEmAllInBackground(
    model: RecentAppsViewModel, thisPackageName: String, onError: ()->Unit) = withContext(Dispatchers.IO) {
    killEmAllWork(model, thisPackageName, onError)
}
