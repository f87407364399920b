/*
 * Runs fetchAppsWork for one package on the IO dispatcher, suspending until done.
 */
package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers

suspend fun RecentAppsViewModel.fetchAppsInBackground(packageName: String): Unit =
    kotlinx.coroutines.withContext(Dispatchers.IO) { fetchAppsWork(packageName) }
