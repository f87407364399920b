/*
 * Kills one package, then calls onSuccess or onError on the main dispatcher, depending on the
 * kill's result.
 */
package com.lorrivo.recents.recentapps

import kotlinx.coroutines.Dispatchers

suspend fun RecentAppsViewModel.killByPackageNameWork(
    packageName: String,
    onSuccess: () -> Unit,
    onError: () -> Unit
) {
    if (killIndividualPackage(packageName)) kotlinx.coroutines.withContext(Dispatchers.Main) { onSuccess() }
    else kotlinx.coroutines.withContext(Dispatchers.Main) { onError() }
}
