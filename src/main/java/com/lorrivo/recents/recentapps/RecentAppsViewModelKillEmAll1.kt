package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun killEmAll1(
    model: RecentAppsViewModel, thisPackageName: String, onError: ()->Unit) = withContext(Dispatchers.IO) {
    // The whole kill-all, including collection, runs on IO; only the error report returns to Main.
    killEmAll11(model, thisPackageName, onError)
}
