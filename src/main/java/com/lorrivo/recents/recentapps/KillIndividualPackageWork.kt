/*
 * Hands one package name to the view model's appKiller, then returns true.
 */
package com.lorrivo.recents.recentapps

suspend fun killIndividualPackageWork(model: RecentAppsViewModel, packageName: String): Boolean {
    model.appKiller.killByPackageName(packageName)
    return true
}
